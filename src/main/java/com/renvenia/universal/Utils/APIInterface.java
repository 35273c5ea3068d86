/*
 * Declares the Retrofit service for the backend: each method names a path relative to the base URL
 * of the Retrofit instance that creates it, and returns a Call whose body is converted into a
 * model from the Models package. Every method sends the API key in the X-API-KEY header. Each POST
 * is form-encoded, sending its @Field parameters as the request body, while each GET sends only
 * the header. A Call runs once through execute or enqueue, so a retry needs clone(). The models
 * carry Gson annotations, so the Retrofit instance needs a converter that honours them.
 */
package com.renvenia.universal.Utils;

import com.renvenia.universal.Models.AnswerKey;
import com.renvenia.universal.Models.ChatModel;
import com.renvenia.universal.Models.ClazzModel;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Models.GettestResultvalModel;
import com.renvenia.universal.Models.LiveClassModel;
import com.renvenia.universal.Models.LiveVideoModel;
import com.renvenia.universal.Models.LoginResponse_Model;
import com.renvenia.universal.Models.NotificationModel;
import com.renvenia.universal.Models.PdfModel;
import com.renvenia.universal.Models.PopupModel;
import com.renvenia.universal.Models.QuizModel;
import com.renvenia.universal.Models.SubjectzModel;
import com.renvenia.universal.Models.TestQuestionpaperModel;
import com.renvenia.universal.Models.TestRanklistModel;
import com.renvenia.universal.Models.TodaysVideoModel;
import com.renvenia.universal.Models.VersionModel;
import com.renvenia.universal.Models.VideoListModel;
import com.renvenia.universal.Models.chatcountModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * Sends the credentials as the form fields username and password. The logout, loggedstatus and
     * CheckStatus methods send the same pair.
     */
    @FormUrlEncoded
    @POST("User/login")
    Call<LoginResponse_Model> login(@Header("X-API-KEY") String apiKey, @Field("username") String username, @Field("password") String password);

    /**
     * Filters by both class and subject, while getTodaysVideoList below takes the class alone and
     * maps its reply to a different model type.
     */
    @FormUrlEncoded
    @POST("General/get_classroom_videos")
    Call<VideoListModel> getVideoList(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass, @Field("subject_id") String subjectId);

    @FormUrlEncoded
    @POST("General/get_todays_class_video")
    Call<TodaysVideoModel> getTodaysVideoList(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass);

    @FormUrlEncoded
    @POST("General/get_classroom_pdfs")
    Call<PdfModel> getPDFList(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass, @Field("subject_id") String subjectId);

    @FormUrlEncoded
    @POST("General/get_class_subjects")
    Call<SubjectzModel> getAllSubjects(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass);

    @GET("General/get_classes")
    Call<ClazzModel> getAllClasses(@Header("X-API-KEY") String apiKey);

    @FormUrlEncoded
    @POST("Test/get_question_papers")
    Call<TestQuestionpaperModel> getQuestionpapers(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass);

    /**
     * Takes only a qpid, with no class or user field.
     */
    @FormUrlEncoded
    @POST("Test/get_questions")
    Call<QuizModel> getQuestions(@Header("X-API-KEY") String apiKey, @Field("qpid") String qpid);

    @FormUrlEncoded
    @POST("Test/pdf_mocktest_answerkey")
    Call<AnswerKey> pdf_mocktest_answerkey(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass, @Field("qpid") String qpid, @Field("userid") String userid);

    /**
     * The whole result goes in the single string field testresult, so its format is set entirely
     * by the caller.
     */
    @FormUrlEncoded
    @POST("Test/check_mock_test_result")
    Call<GettestResultvalModel> check_mock_test_result(@Header("X-API-KEY") String apiKey, @Field("student_class") String student_class,
                                                       @Field("qpid") String qpid, @Field("userid") String userid, @Field("testresult") String testresult);

    /**
     * Sends the same class, qpid and user fields as check_mock_test_result but without testresult.
     */
    @FormUrlEncoded
    @POST("Test/check_mock_test_result_exist")
    Call<CommonResponseModel> check_mock_test_result_exist(@Header("X-API-KEY") String apiKey, @Field("student_class") String student_class, @Field("qpid") String qpid, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("User/logout")
    Call<CommonResponseModel> logout(@Header("X-API-KEY") String apiKey, @Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("Test/get_mock_test_rank_list")
    Call<TestRanklistModel> mock_test_rank_list(@Header("X-API-KEY") String apiKey, @Field("student_class") String student_class, @Field("qpid") String qpid);

    @FormUrlEncoded
    @POST("General/get_live_class_details")
    Call<LiveClassModel> getliveList(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass);

    @FormUrlEncoded
    @POST("General/get_live_class_videos")
    Call<LiveVideoModel> livealreadydone(@Header("X-API-KEY") String apiKey, @Field("student_class") String studentClass);

    @FormUrlEncoded
    @POST("User/get_user_logged_status")
    Call<CommonResponseModel> loggedstatus(@Header("X-API-KEY") String apiKey, @Field("username") String username, @Field("password") String password);

    @GET("General/view_notifications")
    Call<NotificationModel> getAllNotifications(@Header("X-API-KEY") String apiKey);

    @FormUrlEncoded
    @POST("General/set_video_user_view_status")
    Call<CommonResponseModel> updatevideoviewstatus(@Header("X-API-KEY") String apiKey, @Field("user_id") String user_id,
                                                    @Field("video_id") String video_id,
                                                    @Field("video_duration") String video_duration,
                                                    @Field("view_time") String view_time,
                                                    @Field("percentage") String percentage);

    /**
     * Takes the same fields as updatevideoviewstatus but posts them to the live-video path.
     */
    @FormUrlEncoded
    @POST("General/set_live_video_user_view_status")
    Call<CommonResponseModel> updatelivevideoviewstatus(@Header("X-API-KEY") String apiKey, @Field("user_id") String user_id, @Field("video_id") String video_id,
                                                        @Field("video_duration") String video_duration,
                                                        @Field("view_time") String view_time,
                                                        @Field("percentage") String percentage);

    /**
     * Keyed by mobile alone, as is CheckExpiredUser below.
     */
    @FormUrlEncoded
    @POST("User/check_user_exist")
    Call<CommonResponseModel> checkMobileExists(@Header("X-API-KEY") String apiKey, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("User/check_user_expired")
    Call<CommonResponseModel> CheckExpiredUser(@Header("X-API-KEY") String apiKey, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("User/get_user_active_status")
    Call<CommonResponseModel> CheckStatus(@Header("X-API-KEY") String apiKey, @Field("username") String username, @Field("password") String password);

    @GET("General/get_version")
    Call<VersionModel> getVersiondata(@Header("X-API-KEY") String apiKey);

    @GET("General/get_popup_image")
    Call<PopupModel> getpopupimage(@Header("X-API-KEY") String apiKey);

    @FormUrlEncoded
    @POST("General/send_student_chat_message")
    Call<CommonResponseModel> sendstudentchat(@Header("X-API-KEY") String apiKey, @Field("user_id") String user_id, @Field("student_name") String student_name,
                                              @Field("class_id") String class_id, @Field("subject_id") String subject_id, @Field("message") String message);

    @FormUrlEncoded
    @POST("General/get_student_chat_messages")
    Call<ChatModel> viewmessage(@Header("X-API-KEY") String apiKey, @Field("user_id") String user_id, @Field("class_id") String class_id, @Field("subject_id") String subject_id);

    /**
     * The class goes in a field named stclass, unlike the student_class field that other methods
     * use, and the names must match the server exactly.
     */
    @FormUrlEncoded
    @POST("User/student_signup")
    Call<CommonResponseModel> signup(@Header("X-API-KEY") String apiKey, @Field("name") String name, @Field("mobile") String mobile, @Field("address") String address, @Field("password") String password, @Field("stclass") String stclass);

    /**
     * Replies map to chatcountModel, not CommonResponseModel.
     */
    @FormUrlEncoded
    @POST("General/get_new_chat_message_count")
    Call<chatcountModel> newchatcount(@Header("X-API-KEY") String apiKey, @Field("user_id") String user_id, @Field("class_id") String class_id);

    /**
     * Identifies the user by student_id, whereas the chat and view-status methods send user_id.
     */
    @FormUrlEncoded
    @POST("User/update_profile")
    Call<CommonResponseModel> update_profile(@Header("X-API-KEY") String apiKey, @Field("student_id") String student_id, @Field("name") String name, @Field("mobile") String mobile, @Field("email") String email, @Field("student_class") String student_class);


}
