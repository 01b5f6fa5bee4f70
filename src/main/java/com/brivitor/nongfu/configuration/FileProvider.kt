/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.brivitor.nongfu.configuration

class FileProvider : androidx.core.content.FileProvider(){
}
