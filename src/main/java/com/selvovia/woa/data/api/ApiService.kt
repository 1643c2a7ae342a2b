/*
 * Declares the app's REST endpoints as Retrofit interface methods, and its companion builds the
 * Retrofit clients that carry them out. Callers take a client from getUnauthenticatedInstance, or
 * from getAuthenticatedInstance once initializeAuthenticatedApi has supplied a key. Each request
 * goes through an OkHttp client whose interceptor adds the JSON Accept header, the client header
 * and the Authorization key. Gson then maps snake_case JSON to and from the payload and Remote
 * types. Rx-returning methods subscribe on the io scheduler. Most endpoints decode into a
 * DataResponse wrapper, while a few return bare Unit, Response<Unit> or a plain Call.
 */
package com.selvovia.woa.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.selvovia.woa.data.activities.RemoteUserActivity
import com.selvovia.woa.data.activitysummary.remote.RemoteActivitySummary
import com.selvovia.woa.data.badges.RemoteBadge
import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.base.SerializedData
import com.selvovia.woa.data.entries.remote.RemoteEntry
import com.selvovia.woa.data.entries.remote.RemoteEntryWeek
import com.selvovia.woa.data.evaluation.Evaluation
import com.selvovia.woa.data.file.ImageUploadResponse
import com.selvovia.woa.data.frame.RemoteArtFrame
import com.selvovia.woa.data.friends.EmailFriendInvitePayload
import com.selvovia.woa.data.friends.RemoteFriendship
import com.selvovia.woa.data.notifications.RemoteNotification
import com.selvovia.woa.data.payloads.ActivityPayload
import com.selvovia.woa.data.payloads.ActivityStatePayload
import com.selvovia.woa.data.payloads.AllNotificationsPayload
import com.selvovia.woa.data.payloads.BonusChoicePayload
import com.selvovia.woa.data.payloads.ContactPayload
import com.selvovia.woa.data.payloads.EmailPayload
import com.selvovia.woa.data.payloads.EntryPayload
import com.selvovia.woa.data.payloads.FeedbackPayload
import com.selvovia.woa.data.payloads.NotificationPayload
import com.selvovia.woa.data.payloads.OfferBonusPointsPayload
import com.selvovia.woa.data.payloads.PostPayload
import com.selvovia.woa.data.payloads.RequestPayload
import com.selvovia.woa.data.payloads.ShareToEmailPayload
import com.selvovia.woa.data.payloads.ShareToWallPayload
import com.selvovia.woa.data.payloads.SurveyPayload
import com.selvovia.woa.data.payloads.TeamEmailInvitePayload
import com.selvovia.woa.data.payloads.TeamPayload
import com.selvovia.woa.data.payloads.TrackedRequest
import com.selvovia.woa.data.posts.GalleryWork
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.remote.RemoteContentLike
import com.selvovia.woa.data.posts.remote.RemotePost
import com.selvovia.woa.data.promotion.remote.RemotePromotion
import com.selvovia.woa.data.resources.ContentRating
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe
import com.selvovia.woa.data.resources.tips.RemoteTip
import com.selvovia.woa.data.selector.RemoteArtStyle
import com.selvovia.woa.data.selector.RemoteLibraryCategory
import com.selvovia.woa.data.selector.RemoteLibraryImage
import com.selvovia.woa.data.survey.Survey
import com.selvovia.woa.data.teams.remote.RemoteAwardWinner
import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.data.teams.remote.RemoteTeamActivity
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.AuthenticationData
import com.selvovia.woa.data.user.Credentials
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.data.user.ProfileImagePayload
import com.selvovia.woa.data.user.Stats
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.work.BonusPointsAcceptPayload
import com.selvovia.woa.data.work.CreateWorkPayload
import com.selvovia.woa.data.work.PostWorkPayload
import com.selvovia.woa.data.work.RemoteWork
import com.selvovia.woa.data.work.UpdateWorkFlagsPayload
import com.selvovia.woa.data.work.UpdateWorkSegmentsPayload
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("users/authenticate")
    fun authenticate(@Body payload: Credentials): Single<AuthenticationData>

    @GET("users/me")
    fun getUser(): Single<DataResponse<User>>

    @GET("users/{user_id}")
    fun getUser(@Path("user_id") id: Long): Single<DataResponse<User>>

    @PUT("users/{user_id}")
    fun updateProfileImage(@Path("user_id") userId: Long, @Body payload: ProfileImagePayload): Single<DataResponse<User>>

    @GET("users/{user_id}/eop")
    fun getStats(@Path("user_id") id: Long): Single<DataResponse<Stats>>

    @PUT("users/{user_id}")
    fun updateUserData(@Path("user_id") userId: Long, @Body payload: User): Single<DataResponse<User>>

    /**
     * Sends the fixed page_size=0 and no week, unlike the overload below, which sends only wk
     * (getActivities(3) requests activities?wk=3).
     */
    @GET("activities?page_size=0")
    fun getActivities(): Single<DataResponse<RemoteUserActivity>>

    @GET("activities")
    fun getActivities(@Query("wk") week: Int): Single<DataResponse<RemoteUserActivity>>

    /**
     * Shares the activities path with the two GETs above; only the POST verb and the
     * ActivityPayload body tell them apart.
     */
    @POST("activities")
    fun answerTrivia(@Body payload: ActivityPayload): Single<DataResponse<RemoteUserActivity>>

    @PUT("activities/{activity_id}")
    fun updateActivityState(@Path("activity_id") activityId: Long, @Body payload: ActivityStatePayload): Single<DataResponse<RemoteUserActivity>>

    @GET("tips?page_size=0")
    fun getTips(): Single<DataResponse<RemoteTip>>

    @GET("recipes?page_size=0")
    fun getRecipes(): Single<DataResponse<RemoteRecipe>>

    @GET("custom_content?page_size=0")
    fun getCustomContent(): Single<DataResponse<CustomContent>>

    /**
     * Keeps the trailing slash, so getCustomContent(5, "x") requests
     * promotions/5/custom_content/?category=x.
     */
    @GET("promotions/{promotion_id}/custom_content/")
    fun getCustomContent(@Path("promotion_id") id: Long, @Query("category") category: String): Single<DataResponse<CustomContent>>

    @GET("promotions/{promotion_id}/badges?page_size=0")
    fun getBadges(@Path("promotion_id") id: Long): Single<DataResponse<RemoteBadge>>

    @GET("recipes/{recipe_id}")
    fun getRecipeDetails(@Path("recipe_id") id: Long): Single<DataResponse<RemoteRecipe>>

    /**
     * Returns a Call instead of a Single, so the caller chooses execute() on its own thread or
     * enqueue(); the io scheduler set on the Rx adapter plays no part here.
     */
    @GET("recipes/{recipe_id}")
    fun getRecipeDetailsCall(@Path("recipe_id") id: Long): Call<DataResponse<RemoteRecipe>>

    @GET("custom_content/{tip_id}")
    fun getTip(@Path("tip_id") id: Long): Single<DataResponse<RemoteTip>>

    /**
     * Requests the same path as getTip but decodes the body as CustomContent instead of RemoteTip.
     */
    @GET("custom_content/{tip_id}")
    fun getTipCall(@Path("tip_id") id: Long): Call<DataResponse<CustomContent>>

    @PUT("works/{work_id}")
    fun updateWorkFlags(@Path("work_id") workId: Long, @Body payload: UpdateWorkFlagsPayload): Single<DataResponse<RemoteWork>>

    /**
     * Same path and verb as the overload above; passing a BonusChoicePayload selects this one.
     * Because it returns Response<Unit>, a non-2xx status arrives as a normal emission for the
     * caller to inspect, whereas the DataResponse variants emit an HttpException instead.
     */
    @PUT("works/{work_id}")
    fun updateWorkFlags(@Path("work_id") workId: Long, @Body payload: BonusChoicePayload): Single<Response<Unit>>

    @PUT("works/{work_id}")
    fun updateWorkSegments(@Path("work_id") workId: Long, @Body payload: UpdateWorkSegmentsPayload): Single<DataResponse<RemoteWork>>

    @GET("styles?page_size=0")
    fun getArtStyles(): Single<DataResponse<RemoteArtStyle>>

    @GET("frame_images")
    fun getArtFrames(): Single<DataResponse<RemoteArtFrame>>

    @GET("notifications?page_size=0")
    fun getNotifications(): Single<DataResponse<RemoteNotification>>

    @POST("works")
    fun createWork(@Body payload: CreateWorkPayload): Single<DataResponse<RemoteWork>>

    @PUT("works/{work_id}")
    fun postWork(@Path("work_id") workId: Long, @Body payload: PostWorkPayload): Single<DataResponse<RemoteWork>>

    @PUT("works/{work_id}")
    fun updateWork(@Path("work_id") workId: Long, @Body payload: GalleryWork): Single<DataResponse<RemoteWork>>

    @GET("promotions/current")
    fun getCurrentPromotion(): Single<DataResponse<RemotePromotion>>

    @GET("tips/favorites?page_size=0")
    fun getFavoriteTips(): Single<DataResponse<RemoteTip>>

    @GET("user_survey")
    fun getSurvey(): Single<DataResponse<Survey>>

    @POST("user_survey")
    fun submitSurvey(@Body payload: SurveyPayload): Single<DataResponse<Survey>>

    /**
     * A non-2xx status surfaces as an HttpException error on the Single.
     */
    @DELETE("likes/{like_id}")
    fun deleteLike(@Path("like_id") likeId: Long): Single<Unit>

    @POST("likes")
    fun likePost(@Body payload: RemoteContentLike): Single<DataResponse<RemoteContentLike>>

    @GET("{content_type}/{content_id}/user_rating")
    fun getContentRating(@Path("content_type") contentType: String, @Path("content_id") id: Long): Single<DataResponse<ContentRating>>

    @POST("{content_type}/{content_id}/user_rating")
    fun setContentRating(@Path("content_type") contentType: String, @Path("content_id") id: Long,
                         @Body payload: ContentRating): Single<DataResponse<ContentRating>>

    @DELETE("{content_type}/{content_id}/user_rating")
    fun clearContentRating(@Path("content_type") contentType: String, @Path("content_id") id: Long): Single<Unit>

    @POST("feedbacks")
    fun sendFeedback(@Body payload: FeedbackPayload): Single<Response<Unit>>

    /**
     * Without a week the body decodes as RemoteEntryWeek elements, while the wk overload below
     * decodes the same path as RemoteEntry.
     */
    @GET("entries")
    fun getEntries(): Single<DataResponse<RemoteEntryWeek>>

    @GET("entries")
    fun getEntries(@Query("wk") week: Int): Single<DataResponse<RemoteEntry>>

    @POST("entries")
    fun createEntry(@Body payload: EntryPayload): Single<DataResponse<RemoteEntry>>

    @PUT("entries/{entry_id}")
    fun updateEntry(@Path("entry_id") entryId: Long, @Body payload: EntryPayload): Single<DataResponse<RemoteEntry>>

    @GET("recipes/favorites?page_size=0")
    fun getFavoriteRecipes(): Single<DataResponse<RemoteRecipe>>

    @GET("recipes/daily")
    fun getDailyRecipe(): Single<DataResponse<RemoteRecipe>>

    @POST("teams")
    fun createTeam(@Body payload: TeamPayload): Single<DataResponse<RemoteTeam>>

    @GET("teams/{team_id}")
    fun getTeam(@Path("team_id") teamId: Long): Single<DataResponse<RemoteTeam>>

    @POST("posts")
    fun createPost(@Body payload: PostPayload): Single<DataResponse<RemotePost>>

    @GET("posts/{post_id}")
    fun getPost(@Path("post_id") postId: Long): Single<DataResponse<RemotePost>>

    @GET("posts")
    fun getPosts(@Query("wallable_type") contentType: String,
                 @Query("wallable_id") contentId: Long,
                 @Query("filter") filter: String): Single<DataResponse<RemotePost>>

    /**
     * Paged Call variant of getPosts, for example page_size=20 with offset=40 asks for the third
     * page of twenty.
     */
    @GET("posts")
    fun getPostsPaged(@Query("wallable_type") contentType: String,
                      @Query("wallable_id") contentId: Long,
                      @Query("filter") filter: String,
                      @Query("page_size") pageSize: Int,
                      @Query("offset") offset: Int): Call<DataResponse<RemotePost>>

    @PUT("posts/{post_id}")
    fun updatePost(@Path("post_id") postId: Long, @Body payload: Post): Single<DataResponse<RemotePost>>

    @DELETE("posts/{post_id}")
    fun deletePost(@Path("post_id") postId: Long): Single<Unit>

    @PUT("teams/{team_id}")
    fun updateTeam(@Path("team_id") teamId: Long, @Body payload: TeamPayload): Single<DataResponse<RemoteTeam>>

    /**
     * Sends the fixed for=team along with the promotion_id and query arguments.
     */
    @GET("users/search?for=team")
    fun getUsersForInviting(@Query("promotion_id") promotionId: Long,
                            @Query("query") query: String): Single<DataResponse<User>>

    @POST("friendships")
    fun createFriendship(@Body payload: RemoteFriendship): Single<DataResponse<RemoteFriendship>>

    /**
     * Same endpoint as the overload above; passing an EmailFriendInvitePayload instead of a
     * RemoteFriendship selects this body.
     */
    @POST("friendships")
    fun createFriendship(@Body payload: EmailFriendInvitePayload): Single<DataResponse<RemoteFriendship>>

    @PUT("friendships/{friendship_id}")
    fun updateFriendship(@Path("friendship_id") id: Long, @Body payload: RemoteFriendship): Single<DataResponse<RemoteFriendship>>

    @DELETE("friendships/{friendship_id}")
    fun deleteFriendship(@Path("friendship_id") id: Long): Single<DataResponse<RemoteFriendship>>

    /**
     * The status=A filter is fixed in the path; getFriendships below sends no filter.
     */
    @GET("friendships?status=A")
    fun getFriends(): Single<DataResponse<RemoteFriendship>>

    @GET("friendships")
    fun getFriendships(): Single<DataResponse<RemoteFriendship>>

    @PUT("team_invites/{invite_id}")
    fun updateInvite(@Path("invite_id") inviteId: Long,
                     @Body payload: RemoteTeamInvite): Single<DataResponse<RemoteTeamInvite>>

    @DELETE("team_invites/{invite_id}")
    fun deleteInvite(@Path("invite_id") inviteId: Long): Single<DataResponse<RemoteTeamInvite>>

    @POST("teams/{team_id}/invites")
    fun sendInvite(@Path("team_id") teamId: Long,
                   @Body payload: RequestPayload): Single<DataResponse<RemoteTeamInvite>>

    /**
     * Same endpoint as sendInvite, chosen by passing a TeamEmailInvitePayload instead of a
     * RequestPayload.
     */
    @POST("teams/{team_id}/invites")
    fun sendEmailInvite(@Path("team_id") teamId: Long,
                        @Body payload: TeamEmailInvitePayload): Single<DataResponse<RemoteTeamInvite>>

    @POST("users/{user_id}/team_invites")
    fun sendRequest(@Path("user_id") userId: Long,
                    @Body payload: RequestPayload): Single<DataResponse<RemoteTeamInvite>>

    @GET("users/{user_id}/team_invites")
    fun getTeamInvites(@Path("user_id") userId: Long): Single<DataResponse<RemoteTeamInvite>>

    /**
     * Several fixed filters travel in the path, and promotion_id is appended after them.
     */
    @GET("competitions/{competition_id}/teams?for=join&page_size=0&status=all&include_members=true")
    fun getTeamsForJoining(@Path("competition_id") competitionId: Long,
                           @Query("promotion_id") promotionId: Long): Single<DataResponse<RemoteTeam>>

    @DELETE("teams/{team_id}")
    fun deleteTeam(@Path("team_id") teamId: Long): Single<Unit>

    @GET("promotions/{promotion_id}/works_images?page_size=0")
    fun getWorkLibraryImages(@Path("promotion_id") id: Long): Single<DataResponse<RemoteLibraryImage>>

    @GET("profile_images")
    fun getProfileLibraryImages(): Single<DataResponse<RemoteLibraryImage>>

    @GET("promotions/{promotion_id}/works_images/categories")
    fun getLibraryCategories(@Path("promotion_id") id: Long): Single<DataResponse<RemoteLibraryCategory>>

    /**
     * Each part is a prebuilt MultipartBody.Part, so the caller must give the file part and the
     * allowGif part their own form-data names.
     */
    @Multipart
    @POST("files/upload")
    fun uploadFile(@Part file: MultipartBody.Part,
                   @Part allowGif: MultipartBody.Part): Single<ImageUploadResponse>

    @GET("all_activity")
    fun getActivitySummary(): Single<DataResponse<RemoteActivitySummary>>

    @GET("evaluation_definitions/{eval_id}")
    fun getEvaluation(@Path("eval_id") id: Long): Single<DataResponse<Evaluation>>

    /**
     * A JsonObject is written out as its JSON tree, so the field naming policy and the
     * serialization exclusion strategy do not change it.
     */
    @POST("evaluations")
    fun submitEvaluation(@Body json: JsonObject): Single<Unit>

    /**
     * Posts to the same posts endpoint as createPost but ignores the response body.
     */
    @POST("posts")
    fun shareToWall(@Body payload: ShareToWallPayload): Single<Unit>

    @POST("emails/content")
    fun shareToEmail(@Body payload: ShareToEmailPayload): Single<Unit>

    /**
     * Returns an Observable, and the CharSequence query is sent via its toString().
     */
    @GET("users/search")
    fun userSearch(@Query("promotion_id") promotionId: Long,
                   @Query("query") query: CharSequence): Observable<DataResponse<User>>

    @POST("send_mail")
    fun sendEmail(@Body payload: EmailPayload): Single<Unit>

    @GET("works?page_size=0")
    fun getWorks(@Query("user_id") userId: Long): Single<DataResponse<RemoteWork>>

    @GET("teams/{team_id}/all_activity")
    fun getTeamActivity(@Path("team_id") teamId: Long, @Query("wk") week: Int): Single<DataResponse<RemoteTeamActivity>>

    @GET("teams/weekly_winners")
    fun getAwardWinners(@Query("wk") weekNumber: Int): Single<DataResponse<RemoteAwardWinner>>

    @GET("users/eligible_for_gift?page_size=0")
    fun usersEligibleForGift(): Single<DataResponse<EligibleForGiftUser>>

    @PUT("works/bonus_points/offer/{user_id}")
    fun offerBonusPoints(@Path("user_id") userId: Long, @Body payload: OfferBonusPointsPayload): Single<Response<Unit>>

    @PUT("works/bonus_points/accept")
    fun acceptBonusPoints(@Body payload: BonusPointsAcceptPayload): Single<Response<Unit>>

    @PUT("works/bonus_points/decline")
    fun declineBonusPoints(@Body payload: BonusPointsAcceptPayload): Single<Response<Unit>>

    @POST("follows/{user_id}")
    fun followUser(@Path("user_id") userId: Long): Single<Response<Unit>>

    @DELETE("follows/{user_id}")
    fun unfollowUser(@Path("user_id") userId: Long): Single<Response<Unit>>

    @GET("users/{user_id}/follows")
    fun getUserFollows(@Path("user_id") userId: Long): Single<DataResponse<User>>

    @POST("contact_requests")
    fun sendContactRequest(@Body payload: ContactPayload): Single<Response<Unit>>

    @POST("track")
    fun trackRequest(@Body request: TrackedRequest): Observable<Response<Unit>>

    @POST("notifications/mark_as_seen")
    fun markAllNotificationsAsSeen(@Body payload: AllNotificationsPayload): Single<Unit>

    /**
     * Same endpoint as markNotificationAsCleared; the payload type decides between clearing all
     * notifications and clearing one.
     */
    @POST("notifications/mark_as_cleared")
    fun markAllNotificationsAsCleared(@Body payload: AllNotificationsPayload): Single<Unit>

    @POST("notifications/mark_as_cleared")
    fun markNotificationAsCleared(@Body payload: NotificationPayload): Single<Unit>

    /**
     * GET, POST and DELETE on one content-type-and-id path read, set and remove the current user's
     * like.
     */
    @GET("{content_type}/{content_id}/user_like")
    fun getContentLike(@Path("content_type") contentType: String, @Path("content_id") id: Long): Single<DataResponse<RemoteContentLike>>

    @POST("{content_type}/{content_id}/user_like")
    fun postContentLike(@Path("content_type") contentType: String, @Path("content_id") id: Long): Single<Unit>

    @DELETE("{content_type}/{content_id}/user_like")
    fun clearContentLike(@Path("content_type") contentType: String, @Path("content_id") id: Long): Single<Unit>

    @GET("works/latest")
    fun getLatestWork(): Single<DataResponse<RemoteWork>>

    companion object {
        // Computed on each read, so the woa.api.url system property, with its fallback, is looked
        // up whenever createApi runs. Clients already built keep the URL they were created with.
        // Retrofit rejects a base URL that does not end in a slash.
        private val BASE_URL: String get() = System.getProperty("woa.api.url", "https://api.sample-host.example/api/")

        // Reading this before initializeAuthenticatedApi has run throws
        // UninitializedPropertyAccessException. It has no @Volatile or lock, unlike the
        // unauthenticated instance.
        private lateinit var authenticatedInstance: ApiService

        // @Volatile lets the unlocked first null check below see a fully published instance from
        // another thread.
        @Volatile
        private var unauthenticatedInstance: ApiService? = null

        // Each call builds a brand-new client and replaces the stored one. References that callers
        // took earlier keep sending the old key.
        fun initializeAuthenticatedApi(key: String) {
            authenticatedInstance = createApi(key)
        }

        // Double-checked locking: the fast path returns the cached client without locking. Two
        // threads that both see null serialize on the companion, and the second re-checks and
        // reuses the first one's client, so only one is built.
        fun getUnauthenticatedInstance(): ApiService =
            unauthenticatedInstance ?: synchronized(this) {
                unauthenticatedInstance ?: createApi(null).also { unauthenticatedInstance = it }
            }

        fun getAuthenticatedInstance(): ApiService = authenticatedInstance

        // Combines the base URL, the OkHttp client carrying the key and the customised Gson into
        // one generated implementation. With createWithScheduler(Schedulers.io()), every Single
        // and Observable subscribes on the io pool unless the caller overrides it.
        private fun createApi(key: String?): ApiService {
            val retrofit = Retrofit.Builder().baseUrl(BASE_URL)
                .client(defaultClient(key))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(defaultGson()))
                .build()
            return retrofit.create(ApiService::class.java)
        }

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request before the header interceptor adds its headers; at level NONE it logs nothing
        // anyway. The Stetho network interceptor runs on the wire request and so sees the final
        // headers.
        private fun defaultClient(key: String?): OkHttpClient {
            return OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.NONE
                    )
                )
                .addNetworkInterceptor(StethoInterceptor())
                // Adds the default headers and the auth key (empty when unauthenticated) to every request
                .addInterceptor(object : Interceptor {
                    // addHeader appends instead of replacing, so any same-named header already on
                    // the request is kept alongside the new one.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response =
                        chain.proceed(
                            chain.request().newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("X-HES-Supported-Client", "android")
                                .addHeader("Authorization", key ?: "")
                                .build()
                        )
                })
                .build()
        }

        // LOWER_CASE_WITH_UNDERSCORES maps a property such as userId to user_id in both
        // directions. The registered adapters take over their exact types, and the exclusion
        // strategy applies only when writing request bodies, never when reading responses.
        private fun defaultGson(): Gson =
            GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(SerializeExclusionStrategy())
                .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
                .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
                .registerTypeAdapter(SerializedData::class.java, NoOpDeserializer())
                .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
                .create()
    }
}
