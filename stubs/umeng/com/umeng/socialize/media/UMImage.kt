// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize.media

import android.content.Context

/** An image to share: a bitmap, a url or a drawable resource. */
class UMImage(val context: Context, val source: Any?)
