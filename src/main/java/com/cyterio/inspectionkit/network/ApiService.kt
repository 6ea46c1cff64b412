/*
 * Declares the app's REST endpoints as a Retrofit interface, one suspend method per call. Each
 * method's annotations set the HTTP verb, path, query values and body, and Retrofit turns them
 * into a request when a coroutine calls the method. Almost every method returns its decoded body
 * wrapped in Base, while downloadFile returns the raw Response so the caller can stream it. Most
 * write calls take a Gson JsonObject, so callers build the fields by hand and the compiler cannot
 * check them. Typed payloads appear only where a model class exists. All paths begin with "/", so
 * Retrofit resolves them from the host root and drops any path segment in the configured base URL.
 */
package com.cyterio.inspectionkit.network

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.CancelConstructionExtra
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.ConstructionProductConfirmationResponse
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.DeliveryCheckBase
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.LoginResV2
import com.cyterio.inspectionkit.model.MaintenancePlan
import com.cyterio.inspectionkit.model.MaintenancePlanDetail
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchItem
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchPayload
import com.cyterio.inspectionkit.model.MediaAlbumsByMileage
import com.cyterio.inspectionkit.model.MediaAlbumsByYearMonth
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaImgBean
import com.cyterio.inspectionkit.model.MemberPerformance
import com.cyterio.inspectionkit.model.MiniProgramShare
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.OrderTag
import com.cyterio.inspectionkit.model.PlanSearchPayload
import com.cyterio.inspectionkit.model.PlatformUserApp
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.model.QrcodeAuthChallengeRequest
import com.cyterio.inspectionkit.model.QrcodeAuthChallengeScanResult
import com.cyterio.inspectionkit.model.QuotationForm
import com.cyterio.inspectionkit.model.QuotationTemp
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.Results
import com.cyterio.inspectionkit.model.SearchResultResponse
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.TaskFinishData
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.UserAccountInfo
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.model.request.InspectionPayload
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.network.ai.AiCreditBalance
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit builds a runtime implementation of this interface, and the interface holds no state of
 * its own. For the methods that return Base, a non-2xx status is raised as an exception from the
 * suspend call rather than returned as a value. downloadFile returns Response, so it hands back
 * non-2xx results and the caller must check isSuccessful itself. Kotlin default arguments work
 * here: an omitted argument takes the declared default, and that value is still written into the
 * request.
 */
interface ApiService {

    // 获取最新APP版本信息
    @GET("/api/appdist/versions/HEAD/detail")
    suspend fun getAppVersion(
        @Query("platform") platform: String,
        @Query("prerelease") prerelease: Boolean,
        @Query("name") name: String,
        @Query("env") env: String
    ): Base<AppVersionInfo?>

    /************************************************** AUTH START *****************************************/
    // 登录
    @POST("/api/auth/v2/Login")
    suspend fun login(@Body auth: JsonObject): Base<LoginResV2?>

    // 获取用户信息
    @GET("/api/auth/v2/user")
    suspend fun userProfile(): Base<Results?>

    // 获取验证码
    @POST("/api/sms/verify-code")
    suspend fun sendSmsCode(@Body body: JsonObject): Base<String?>

    // 更新密码
    @PUT("/api/auth/password")
    suspend fun updatePassword(@Body body: JsonObject): Base<Boolean?>

    // 切换应用
    @POST("/api/auth/v2/switch-app")
    suspend fun switchApp(@Body token: JsonObject): Base<LoginResV2?>

    // 刷新token
    @POST("/api/auth/v2/refresh")
    suspend fun refreshToken(@Body token: JsonObject): Base<TokenResult?>

    /**
     * Posts to the resets sub-resource, which is a different endpoint from updatePassword's PUT on
     * /api/auth/password. The JsonObject body is sent exactly as the caller builds it, and the
     * Boolean result arrives inside Base and may be null.
     */
    @POST("/api/auth/password/resets")
    suspend fun resetPassword(@Body body: JsonObject): Base<Boolean?>

    /**
     * Lists the apps available to the signed-in user. Its result feeds switchApp, which returns
     * the same LoginResV2 type as login, so callers can handle a new login and an app switch in
     * the same way.
     */
    @GET("/api/auth/v2/apps")
    suspend fun fetchApps(): Base<List<PlatformUserApp>?>

    // ------------------------ PUSH START ----------------------------
    // 下线
    @POST("/api/user/presence/logout")
    suspend fun logoutPush(): Base<Any?>

    /**
     * Pairs with logoutPush on the same presence resource. Unlike logout, this call takes a
     * JsonObject body. Both calls decode the response as Any?, so callers can only test for
     * success and should not rely on any returned fields.
     */
    @POST("/api/user/presence/active")
    suspend fun activePush(@Body param: JsonObject): Base<Any?>
    // ------------------------ PUSH END ----------------------------

    // ------------------------ QRCODE START ----------------------------
    @POST("/api/user/qrcode-auth/challenge/scanned")
    suspend fun qrcodeAuthChallengeScanned(
        @Body body: QrcodeAuthChallengeRequest
    ): Base<QrcodeAuthChallengeScanResult?>

    /**
     * Uses the same QrcodeAuthChallengeRequest type as the scanned call, so one request object can
     * be sent to scanned and then to canceled or confirmed. The interface itself does not enforce
     * any order between these calls.
     */
    @POST("/api/user/qrcode-auth/challenge/canceled")
    suspend fun qrcodeAuthChallengeCanceled(
        @Body body: QrcodeAuthChallengeRequest
    ): Base<Any?>

    /**
     * Returns Base<Any?> like canceled, so success is the only useful signal. The scan details
     * come only from qrcodeAuthChallengeScanned.
     */
    @POST("/api/user/qrcode-auth/challenge/confirmed")
    suspend fun qrcodeAuthChallengeConfirmed(
        @Body body: QrcodeAuthChallengeRequest
    ): Base<Any?>

    /************************************************** AUTH END *****************************************/

    /************************************************** MEMBER START *****************************************/
    // 获取用户账户信息
    @GET("/api/members/{memberId}/account")
    suspend fun getAccountInfo(@Path(value = "memberId") id: String): Base<UserAccountInfo?>

    // 获取成员
    @GET("/api/members")
    suspend fun getMembers(): Base<List<User?>?>

    // 更新用户信息
    @PUT("/api/user/profile")
    suspend fun updateUserInfo(@Body body: JsonObject): Base<User?>

    // 获取个人业绩
    @GET("/api/user/performance")
    suspend fun getMyPerformance(): Base<MemberPerformance?>

    /************************************************** MEMBER END *******************************************/

    /************************************************** TASK 定检单 START ************************************/
    // 获取服务中心列表
    @GET("/api/store/service-agents")
    suspend fun fetchServerList(): Base<List<ServerBean>?>

    // 上传定检数据
    @POST("/api/inspection-tasks/{taskNo}/inspections/sites/{siteId}/commits")
    suspend fun uploadInspectionData(
        @Path("taskNo") taskNo: String,
        @Path("siteId") siteId: Int,
        @Body payload: InspectionPayload
    ): Base<SiteResult?>

    // 开启流程
    @POST("/api/inspection-tasks/{taskNo}/inspection-flows/{id}/begin")
    suspend fun startFlow(
        @Path("taskNo") taskNo: String,
        @Path("id") flowId: String,
        @Body body: JsonObject
    ): Base<TaskFlow?>

    // 获取车辆基础信息
    @GET("/api/inspection-tasks/{taskNo}/finish-task-prepared-data")
    suspend fun getDataForFinishTask(
        @Path("taskNo") taskNo: String, @Query("with_insurance_expiry") includeDate: Boolean = false
    ): Base<TaskFinishData?>

    // 交付&完成任务通用
    @POST("/api/inspection-tasks/{taskNo}/finish")
    suspend fun finishTask(@Path("taskNo") taskNo: String, @Body body: FinishTaskPayload): Base<Any?>

    // 获取定检单列表
    @GET("/api/inspection-tasks")
    suspend fun fetchTaskList(@QueryMap param: Map<String, String>): Base<List<TaskInfo?>?>

    /**
     * Hits the same URL as fetchTaskList but uses typed, defaulted query parameters instead of a
     * free-form map. Example: getTaskList(offset = 20) sends limit=10&offset=20&sortDirection=asc.
     * Because vin is null, Retrofit omits it entirely. Paging works by increasing offset in steps
     * of limit.
     */
    @GET("/api/inspection-tasks")
    suspend fun getTaskList(
        @Query("limit") limit:Int = 10,
        @Query("offset") offset:Int = 0,
        @Query("vin") vin: String? = null,
        @Query("sortDirection") sortDirection: String = "asc"
    ): Base<List<TaskInfo?>?>

    // 上传今日故障码
    @POST("/api/inspection-tasks/{taskNo}/trouble-codes")
    suspend fun uploadTroubleCode(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<Any?>

    // 获取定检表模板
    @GET("/api/vehicle-inspection-templates")
    suspend fun getTemplate(
        @Query("scene") scene: String? = null,
        @Query("type") type: String? = null
    ): Base<List<Template?>?>

    // 通过车架号获取最近任务上下文
    @GET("/api/vehicle-info/service-records-v2")
    suspend fun getServiceRecorder(@QueryMap param: Map<String, String>): Base<OrderRecord?>

    /**
     * Each map entry becomes one query parameter. The map is typed as non-null String values, and
     * Retrofit rejects null keys or values in a QueryMap. It returns a list of the same
     * ServiceDetail type that getServiceRecorderByID returns for a single record.
     */
    @GET("/api/service-records/search")
    suspend fun fetchRecorder(@QueryMap param: Map<String, String>): Base<List<ServiceDetail>?>

    // 通过id获取服务记录详情
    @GET("/api/service-records/{id}")
    suspend fun getServiceRecorderByID(
        @Path("id") id: String,
        @QueryMap param: Map<String, Boolean>
    ): Base<ServiceDetail?>

    /**
     * A PATCH on the job's commits resource. The caller sends only the fields it wants to change,
     * as a raw JsonObject, and receives the updated ConstructJob.
     */
    @PATCH("/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}/commits")
    suspend fun putJobPatches(
        @Path("taskNo") taskNo: String,
        @Path("jobId") jobId: String,
        @Body payload: JsonObject
    ): Base<ConstructJob?>

    @HTTP(method = "DELETE", path = "/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}", hasBody = true)
    suspend fun deleteJob(
        @Path("taskNo") taskNo: String,
        @Path("jobId") jobId: String,
        @Body body: JsonObject
    ): Base<CancelConstructionExtra?>

    // 撤销巡检
    @DELETE("/api/inspection-tasks/{taskNo}/inspections/sites/{siteId}")
    suspend fun cancelInspection(
        @Path("taskNo") taskNo: String, @Path("siteId") siteId: Int
    ): Base<String?>

    /**
     * vin and licensePlateNo are always sent. mileage, year and month default to null, and a null
     * query value is dropped from the URL. For example, getMediasWithMileage(vin, plate, mileage =
     * "5000") sends only vin, licensePlateNo and mileage. The optional values are Strings, so the
     * caller formats them.
     */
    @GET("/api/vehicle-info/medias")
    suspend fun getMediasWithMileage(
        @Query("vin") vin: String,
        @Query("licensePlateNo") licensePlateNo: String,
        @Query("mileage") mileage: String? = null,
        @Query("year") year: String? = null,
        @Query("month") month: String? = null
    ): Base<List<MediaImgBean?>?>

    /**
     * Groups vehicle media into albums by mileage. includesCurrent defaults to true and is written
     * as includesCurrent=true. Passing false changes only that flag, and vin and licensePlateNo
     * are still required.
     */
    @GET("/api/vehicle-info/medias/albums/by-mileage")
    suspend fun getMediaAlbums(
        @Query("vin") vin: String,
        @Query("licensePlateNo") licensePlateNo: String,
        @Query("includesCurrent") current: Boolean = true
    ): Base<List<MediaAlbumsByMileage?>?>

    /**
     * Takes the same parameters as getMediaAlbums, including includesCurrent defaulting to true,
     * but returns albums grouped by year and month. The values from these album groups line up
     * with the year and month filters of getMediasWithMileage.
     */
    @GET("/api/vehicle-info/medias/albums/by-year-month")
    suspend fun getMediaAlbumsByYearMonth(
            @Query("vin") vin: String,
            @Query("licensePlateNo") licensePlateNo: String,
            @Query("includesCurrent") current: Boolean = true
    ): Base<List<MediaAlbumsByYearMonth?>?>

    // 待维护客户搜索
    @POST("/api/maintenance-plans/search")
    suspend fun getServiceDateRecord(@Body param: PlanSearchPayload? = null): Base<List<MaintenancePlan?>?>

    // 获取保养计划详情搜索
    @POST("/api/maintenance-plans/search-details")
    suspend fun searchMaintenancePlanDetails(
        @Body param: MaintenancePlanDetailSearchPayload? = null
    ): Base<List<MaintenancePlanDetailSearchItem?>?>

    // 添加自定义抱怨问题
    @POST("/api/inspection-tasks/{taskNo}/custom-issues")
    suspend fun addCustomIssue(
        @Path("taskNo") taskNo: String,
        @Query("flowId") flowId: String?,
        @Body body: JsonObject
    ): Base<CustomIssue?>

    // 更新自定义抱怨问题
    @PUT("/api/inspection-tasks/{taskNo}/custom-issues/{id}")
    suspend fun updateCustomIssue(
        @Path("taskNo") taskNo: String,
        @Path("id") id: Int,
        @Query("flowId") flowId: String?,
        @Body body: JsonObject,
    ): Base<CustomIssue?>

    // 删除自定义抱怨问题
    @DELETE("/api/inspection-tasks/{taskNo}/custom-issues/{id}")
    suspend fun deleteCustomIssue(
        @Path("taskNo") taskNo: String, @Path("id") id: String
    ): Base<Any?>

    // 获取自定义抱怨问题
    @GET("/api/inspection-tasks/{taskNo}/custom-issues")
    suspend fun getCustomIssues(@Path("taskNo") taskNo: String): Base<List<CustomIssue?>?>

    // 添加自定义保养计划
    @POST("/api/maintenance-plans/append-custom-plan")
    suspend fun addCustomerPlan(@Body body: AddOrUpdatePlanPayload): Base<MaintenancePlan?>

    // 编辑或USE 保养计划
    @PUT("/api/maintenance-plans/{planNo}/details/{detailId}")
    suspend fun updateMaintenance(
        @Path("planNo") planNo: String,
        @Path("detailId") detailId: String,
        @Body body: AddOrUpdatePlanPayload
    ): Base<MaintenancePlanDetail?>

    // 更新保养计划提醒设置
    @PATCH("/api/maintenance-plans/{planNo}/details/{detailId}/alert-settings")
    suspend fun updateMaintenanceAlert(
        @Path("planNo") planNo: String,
        @Path("detailId") detailId: String,
        @Body body: JsonObject
    ): Base<Any?>

    // 移除保养
    @DELETE("/api/maintenance-plans/{planNo}/details/{detailId}")
    suspend fun removeMaintenance(
        @Path("planNo") planNo: String, @Path("detailId") detailId: String
    ): Base<Any?>

    // 浏览量摘要
    @GET("/api/orders/{orderNo}/report-view-summary")
    suspend fun getReportViewSummary(@Path("orderNo") orderNo: String): Base<ViewSummary>

    // 获取报告分享数据
    @GET("/api/weixin/miniprogram/sharing/report")
    suspend fun getReportShareData(
        @Query("taskno") taskNo: String,
        @Query("tab") tab: String,
        @Query("env_tag") envTag: String,
        @Query("html_suffix") htmlSuffix: Boolean,
        @Query("shareType") shareType: String? = null
    ): Base<MiniProgramShare>

    // 短信分享报告
    @POST("/api/sms/share-report")
    suspend fun shareReportBySms(@Body body: JsonObject): Base<Any>

    // 获取产品清单
    @GET("/api/inspection-tasks/{taskNo}/products")
    suspend fun getProductManifest(
        @Path("taskNo") taskNo:String
    ):Base<List<ProductManifest>?>
    /************************************************** TASK 定检单 END ****************************************/

    //获取完工确认
    @GET("/api/inspection-tasks/{taskNo}/settlement-form")
    suspend fun getSettlementForm(@Path("taskNo") taskNo: String?): Base<SettlementForm>

    /**
     * POSTs to the same path that getProductManifest reads. It returns the full manifest list
     * after the save, so callers can replace their local copy with the result instead of merging
     * their edits into it.
     */
    @POST("/api/inspection-tasks/{taskNo}/products")
    suspend fun saveProductManifest(@Path("taskNo") taskNo: String,@Body body: JsonObject): Base<List<ProductManifest>?>

    //获取施工任务列表
    @GET("/api/inspection-tasks/{taskNo}/constructions/jobs")
    suspend fun getTaskJobs(@Path("taskNo") taskNo: String): Base<List<ConstructJob?>?>

    // 模板快照
    @GET("/api/inspection-tasks/{taskNo}/template-snapshots")
    suspend fun getTemplateSnapshot(@Path("taskNo") taskNo: String): Base<List<Template>>

    //保存检查项模板快照
    @PUT("/api/inspection-tasks/{taskNo}/template-snapshot")
    suspend fun putTemplateSnapshot(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<Template>

    //获取定检站点
    @GET("/api/vehicle-inspection-sites")
    suspend fun getSiteList(
        @Query("ids") ids: String = "", @Query("codes") codes: String = "",
        @Query("extra") extra: Boolean = true,
    ): Base<List<SiteBean>?>

    //获取定检站点版本
    @GET("/api/vehicle-inspection-sites/versions")
    suspend fun getSiteVersion(): Base<SiteVersion?>

    /**
     * 报价单
     */
    //获取报价单
    @GET("/api/inspection-tasks/{taskNo}/quotation-form")
    suspend fun getQuotationForm(@Path("taskNo") taskNo: String?): Base<QuotationForm?>

    //编辑并填写报价清单
    @POST("/api/inspection-tasks/{taskNo}/quotation-form")
    suspend fun saveQuotationForm(@Path("taskNo") taskNo: String?, @Body body: JsonObject): Base<QuotationForm?>

    //暂存报价清单
    @POST("/api/inspection-tasks/{taskNo}/quotation-form/amend")
    suspend fun amendFrom(@Path("taskNo") taskNo: String?, @Body body: JsonObject): Base<QuotationForm?>

    //返回报价清单模版
    @GET("/api/quotation-templates/config")
    suspend fun getQuotationTemp(@Query("scope") scope: String?): Base<QuotationTemp?>

    /**
     * BDTS
     */
    //获取报告AI详情
    @GET("/api/reports/{reportNo}/detail")
    suspend fun getAiReportDetail(@Path("reportNo") reportNo: String): Base<ReportBean?>

    // 获取短信验证码票据
    @POST("/api/sms/verify-code/tickets")
    suspend fun getTicket(@Body body: JsonObject): Base<String?>

    /**
     * 施工
     */
    // 开启作业前确认
    @POST("/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}/products")
    suspend fun confirmConstructionProduct(
        @Path("taskNo") taskNo: String, @Path("jobId") jobId:Int, @Body body: JsonObject
    ): Base<ConstructionProductConfirmationResponse?>

    /**
     * 交付
     */
    // 车辆交付开始
    @POST("/api/inspection-tasks/{taskNo}/delivery-checks/begin")
    suspend fun beginDelivery(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<Any?>

    //车辆交付更新
    @POST("/api/inspection-tasks/{taskNo}/delivery-checks/amends")
    suspend fun amendDelivery(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<Any?>

    //Android 系统交付完成完成任务(旧)
    @POST("/api/inspection-tasks/{taskNo}/delivery-checks/finish")
    suspend fun completeDeliveryAndFinishTask(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<DeliveryCheckBase?>

    // ********************************* v2 用于交付的接口
    // 获取已提交的交付记录
    @GET("/api/inspection-tasks/{taskNo}/delivery-checks/detail")
    suspend fun getCommittedDeliveryRecord(
        @Path("taskNo") taskNo: String,
        @Query("sceneType") type: String
    ): Base<DeliveryCheckBase?>

    // 提交交付记录
    @POST("/api/inspection-tasks/{taskNo}/delivery-checks/save")
    suspend fun saveDeliveryRecord(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<DeliveryCheckBase?>

    // 删除一条交付记录
    @DELETE("/api/inspection-tasks/{taskNo}/delivery-checks/{id}")
    suspend fun deleteDeliveryRecord(@Path("taskNo") taskNo: String,@Path("id") id: String): Base<Any?>

    // 结束交付记录
    @POST("/api/inspection-tasks/{taskNo}/delivery-checks/v2/finish")
    suspend fun finishDelivery(@Path("taskNo") taskNo: String, @Body body: JsonObject): Base<DeliveryCheckBase?>

    /// ********************************* v2 用于交付的接口

    @GET("/api/inventory/predefined-order-tags")
    suspend fun fetchOrderTagList():Base<List<OrderTag>?>

    /**
     * Searches orders with a typed ParamPayload sent as a POST body, not as query parameters. The
     * result is a single SearchResultResponse object rather than a list, so paging or total fields
     * must be read from inside that object.
     */
    @POST("/api/orders/search")
    suspend fun searchOrderV2(@Body body: ParamPayload): Base<SearchResultResponse>

    // 获取产品详情
    @GET("/api/products/{productId}/detail")
    suspend fun getProductDetail(@Path("productId") productId: String?): Base<ProductDTO>

    // 流水变更标记责任人
    @POST("/api/inspection-tasks/{taskNo}/product-manifest-items/{manifestItemId}/closer")
    suspend fun changeProductManifestItemCloser(
        @Path("taskNo") taskNo: String,
        @Path("manifestItemId") manifestItemId: String,
        @Body body: JsonObject
    ): Base<Any>

    // 文件上传
    @Multipart
    @POST("/api/medias")
    suspend fun uploadFile(
        @Part filePart: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Base<MediaBase>

    // 文件下载
    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    /**
     * Reads the store configuration as a typed StoreConfig. Unlike most getters here, its type
     * parameter is not nullable, so a missing data field in the response is not reflected in the
     * declared type.
     */
    @GET("/api/store/config")
    suspend fun getStoreConfig(): Base<StoreConfig>

    /**
     * Returns the token response as a bare JsonObject rather than a model class. Callers must pull
     * the token fields out by name, and a renamed field on the server shows up only at runtime.
     */
    @GET("/api/voice/nls-access-token")
    suspend fun getAliyunNlsAccessToken(): Base<JsonObject>

    // 获取 ai 积分
    @GET("/api/ai-credits/balance")
    suspend fun getAiCreditBalance(): Base<AiCreditBalance>
    // 记录报告分享
    @POST("/api/orders/{orderNo}/report-share-logs")
    suspend fun logReportShare(@Path("orderNo") orderNo: String, @Body body: JsonObject): Base<Any?>

    //检查是否有产品
    @GET("/api/products/has-any")
    suspend fun checkHasProduct(): Base<Boolean?>

    // 向平台申请满血版
    @POST("/api/store/full-edition-upgrade-requests")
    suspend fun requestFullEditionUpgrade(): Base<JsonElement?>

    // 自定义问题名称统计
    @GET("/api/store/custom-issue-name-stats")
    suspend fun getCustomerSite(): Base<List<UIIssueStat>?>
}
