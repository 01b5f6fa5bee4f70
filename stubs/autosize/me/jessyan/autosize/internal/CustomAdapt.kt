// Stand-in for AndroidAutoSize's CustomAdapt (no registry serves the library): the interface only.
package me.jessyan.autosize.internal

interface CustomAdapt {
    fun isBaseOnWidth(): Boolean

    fun getSizeInDp(): Float
}
