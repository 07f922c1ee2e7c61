package com.lannofen.observablewebview;

/**
 * Which way a scrolling view last moved when the finger was lifted: UP means the content moved up
 * (the scroll offset grew), DOWN that it moved down, STOP that it did not move.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
