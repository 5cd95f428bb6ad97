package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean.SpaceInfo
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.google.gson.Gson
import io.reactivex.Flowable

/**
 * The wiki server's space calls, sent through the docs network service of the signed-in user; the
 * space id names the user's docs space that the call is for.
 */
object SpaceApi {
    @JvmStatic
    fun forMyLibrary(spaceId: String) = GetMyLibraryPuller(spaceId)

    @JvmStatic
    fun forSpace(spaceId: String) = CreateSpacePuller(spaceId)

    class SpaceResult : NetService.Result<SpaceInfo>()

    internal fun pull(request: NetService.Request): Flowable<SpaceInfo> =
        ClaymoreServiceLoader.loadFirst(NetService::class.java)
            .createPuller(object : NetService.Parser<SpaceResult> {
                override fun parse(json: String): SpaceResult =
                    Gson().fromJson(json, SpaceResult::class.java) ?: throw NetService.ParseException()
            })
            .pull(request)
            .map { it.data ?: throw NetService.ParseException() }
}

/** Looks up the user's own library ("My Library"). */
class GetMyLibraryPuller(private val spaceId: String) {
    class Params

    fun pull(params: Params): Flowable<SpaceInfo> =
        SpaceApi.pull(NetService.Request("/space/api/wiki/v2/space/my_library/").also { it.params = mapOf("space_id" to spaceId) })
}

/** Makes a wiki space. */
class CreateSpacePuller(private val spaceId: String) {
    class Params(val spaceType: Int) {
        companion object {
            private const val MY_LIBRARY = 2

            @JvmStatic
            fun myLibParams() = Params(MY_LIBRARY)
        }
    }

    fun pull(params: Params): Flowable<SpaceInfo> = SpaceApi.pull(NetService.Request("/space/api/wiki/v2/space/create/").also {
        it.method = 2
        it.body = Gson().toJson(mapOf("space_id" to spaceId, "space_type" to params.spaceType))
    })
}
