package com.ch999.jiujibase.data

/** The outcome of a request, as handed to a page: the data when it succeeded, and a message. */
class BaseObserverData<T>(val isSucc: Boolean, val data: T?, var msg: String?) {
    companion object {
        @JvmStatic
        fun <T> obtainSuccData(data: T): BaseObserverData<T> = BaseObserverData(true, data, null)

        @JvmStatic
        fun <T> obtainFailData(msg: String?): BaseObserverData<T> = BaseObserverData(false, null, msg)
    }
}
