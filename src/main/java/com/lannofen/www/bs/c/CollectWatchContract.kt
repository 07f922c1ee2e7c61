package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.CollectListReq
import com.lannofen.www.entity.req.DeleteCollectWatchReq
import com.lannofen.www.entity.resp.CollectWatchBean

/**
 * Favourites contract; delete, clear and clear-all all take the same DeleteCollectWatchReq type.
 */
interface CollectWatchContract {
    interface Presenter : IClear {
        fun collectList(request: CollectListReq)
        fun deleCollect(request: DeleteCollectWatchReq)
        fun clearCollect(request: DeleteCollectWatchReq)
        fun clearAllCollect(request: DeleteCollectWatchReq)
    }

    interface View : BaseView {
        /**
         * The list may be null.
         */
        fun collectListSuccess(data: List<CollectWatchBean>?)
        /**
         * The single delete, the clear and the clear-all calls all report success through this
         * one callback.
         */
        fun deleCollectSuccess()
    }
}
