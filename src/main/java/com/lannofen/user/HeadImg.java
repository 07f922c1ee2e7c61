/*
 * Wraps one avatar's relative path string behind a plain getter and setter.
 */
package com.lannofen.user;

public class HeadImg {
	//头像的相对路径
	private String RelativePath;
	
	
	public String getRelativePath() {
		return RelativePath;
	}

	public void setRelativePath(String relativePath) {
		RelativePath = relativePath;
	}
	
}
