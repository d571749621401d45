package com.dradera.dradera.Data.API;

import com.dradera.dradera.Data.API.Requests.EditProfileRequest;
import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Requests.RegisterNAWRequest;
import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Requests.TrackLotRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.API.Responses.PasswordForgetResponse;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.LanguageValue;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Models.More;
import com.dradera.dradera.Data.Objects.AuthData;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths start with "/", so they resolve from the host root of the base URL.
 */
public interface RestClient {

    // Auth service - Get access & bearer token for futur requests
    @FormUrlEncoded
    @POST("/connect/token")
    Call<AuthData> getApiToken(@Field("client_id") String clientId,
                               @Field("client_secret") String clientSecret,
                               @Field("scope") String scope,
                               @Field("grant_type") String grantType);

    // SignalR service - Get access token for futur requests
    @FormUrlEncoded
    @POST("/connect/token")
    Call<AuthData> getSignalRToken(@Field("client_id") String clientId,
                               @Field("client_secret") String clientSecret,
                               @Field("scope") String scope,
                               @Field("grant_type") String grantType,
                               @Field("username") String username,
                               @Field("password") String password);

    // Auction service - Get all auctions
    @GET("/auction")
    @Headers({"Content-Type: application/json"})
    Call<List<Auction>> getAuctionList();

    // Auction service - Get single auction information
    @GET("/auction/{id}")
    @Headers({"Content-Type: application/json"})
    Call<List<Auction>> getAuctionSingle(@Path("id") int auctionId);

    // Lot service - Search all lots
    @GET("/lot/search")
    @Headers({"Content-Type: application/json"})
    Call<List<Lot>> searchLots(@Query("Language") String language, @Query("SearchTerm") String searchTerm);

    // Lot service - Get the lots in an auction by category
    @GET("/lot/")
    @Headers({"Content-Type: application/json"})
    Call<List<Lot>> getLots(@Query("AuctionId") int auctionId, @Query("CategoryId") int categoryId);

    // Lot service - Get the lot information by lot ID
    @GET("/lot/{id}")
    @Headers({"Content-Type: application/json"})
    Call<List<Lot>> getLotSingle(@Path("id") int lotId);

    // Settings service - Get countries list
    @GET("/settings/countries")
    @Headers({"Content-Type: application/json"})
    Call<HashMap<String, List<LanguageValue>>> getCountriesList();

    // More service - Get content of More page
    @GET("/content/url")
    @Headers({"Content-Type: application/json"})
    Call<List<More>> getMoreList();

    // Members service - Get the member information by member ID
    @GET("/member/{id}")
    @Headers({"Content-Type: application/json"})
    Call<List<Member>> getMemberSingle(@Path("id") int memberId);

    // Login service - Login as an existing member
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/user/login")
    Call<List<LoginResponse>> login(@Body LoginRequest request);

    // Register service - Register as a new user
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/user")
    Call<RegisterResponse> register(@Body RegisterRequest request);

    // Register NAW service - Register NAW when registration is finished
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/member")
    Call<RegisterResponse> registerNAW(@Body RegisterNAWRequest request);

    // Registration confirmation - Send the registration confirmation for an email address
    @GET("/user/SendRegistrationConfirmation/{email}")
    Call<RegisterResponse> sendRegistrationConfirmation(@Path("email") String userEmail);

    // Edit profile service - Edit profile of a member
    @PUT("/member")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<RegisterResponse> editProfile(@Body EditProfileRequest request);

    // Track service - Get all tracked lot of user
    @GET("/lot/tracker/{id}")
    @Headers({"Content-Type: application/json"})
    Call<List<Lot>> getTrackedLots(@Path("id") int userId);

    // Track service - Track a lot for a user
    @POST("/lot/tracker/")
    @Headers({"Content-Type: application/json"})
    Call<TrackResponse> postTrackedLot(@Body TrackLotRequest request);

    // Track service - Delete a tracked lot of a member
    @DELETE("/lot/tracker/{lotID}")
    @Headers({"Content-Type: application/json"})
    Call<TrackResponse> deleteTrackedLot(@Path("lotID") int lotID, @Query("MemberID") int memberID);

    // User service - Password forget API
    @GET("/user/SendPasswordRecovery/{email}")
    @Headers({"Content-Type: application/json"})
    Call<PasswordForgetResponse> passwordForget(@Path("email") String email);
}
