package com.zaltavia.module_video.api

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_video.data.VideoData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The video module's requests: one page of the video list (body: page, from 1). */
interface VideoService {

    @POST("http://user.api.example/video/list")
    fun getVideoList(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ArrayList<VideoData>>>>
}
