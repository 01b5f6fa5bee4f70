// Stand-in for lcw ImagePicker (not served here): written from the app's calls.
package com.lcw.library.imagepicker.utils

/** The app's image loader; the system picker used here draws its own thumbnails, so nothing is asked of it. */
interface ImageLoader
