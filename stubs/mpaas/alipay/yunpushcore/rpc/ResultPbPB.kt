// Stand-in for the mPaaS push SDK (a push service, not rebuilt): accepts binds, delivers no message by itself.
package alipay.yunpushcore.rpc

/** Answer of a push server call. */
class ResultPbPB(@JvmField var success: Boolean, @JvmField var code: String?, @JvmField var message: String?) {
    override fun toString() = "ResultPbPB(success=$success, code=$code, message=$message)"
}
