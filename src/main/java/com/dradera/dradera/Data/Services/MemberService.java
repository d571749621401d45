/*
 * Loads one member and submits profile edits through the remote API, reporting results to
 * listeners. getMember takes the first element of the list the endpoint returns. editProfile reads
 * an error body when one is present and passes a trimmed error text to the listener. Otherwise it
 * accepts only a body whose statusCode is 200.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.API.Requests.EditProfileRequest;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import timber.log.Timber;

public class MemberService extends ApiService {

  public void getMember(int memberId, final FetchObjectListener<Member> listener) {
    api(apiCaller -> apiCaller.getMemberSingle(memberId)
            .enqueue(new Callback<List<Member>>() {
              @EverythingIsNonNull
              @Override
              public void onResponse(Call<List<Member>> call,
                                     Response<List<Member>> response) {
                // Only the first member is passed on and extra entries are ignored; a null or
                // empty list reports error.
                if (response.body() != null && !response.body().isEmpty()) {
                  listener.done(response.body().get(0));
                  Timber.i(response.message(), "Member call succeeded");
                } else {
                  listener.error();
                  Timber.e("member call failed");
                }
              }

              @EverythingIsNonNull
              @Override
              public void onFailure(Call<List<Member>> call, Throwable t) {
                Timber.e(t, "member call failed");
                listener.error();
              }
            })
    );
  }

  public void editProfile(EditProfileRequest editProfileRequest, final FetchObjectErrorListener<RegisterResponse> listener) {
    api(apiCaller -> apiCaller.editProfile(editProfileRequest)
            .enqueue(new Callback<RegisterResponse>(){
              @EverythingIsNonNull
              @Override
              public void onResponse(Call<RegisterResponse> call,
                                     Response<RegisterResponse> response) {

                //get error message
                if (response.errorBody() != null) {
                  String errMsg= "";
                  try {
                    // string() reads the body text here, and the later errorBody() checks compare
                    // only the reference, not the content.
                    String errJSON = response.errorBody().string();
                    // throws if the error body isn't valid JSON
                    new JSONObject(errJSON);
                    // The first three and last three characters are cut off; for example, a
                    // 10-character body yields the characters at indices 3 to 6. A body shorter
                    // than 6 characters makes substring throw, which lands in the catch and
                    // reports an empty message.
                    errMsg = errJSON.substring(3, errJSON.length() - 3);
                    listener.error(errMsg);
                  } catch (Exception e) {
                    // Invalid JSON, a too-short body and a read failure all report error with an
                    // empty string.
                    listener.error("");
                    e.printStackTrace();
                  }
                }

                // This check is not an else. Without an error body, a body with any statusCode
                // other than 200, or no body, reports error("").
                if (response.body() != null && response.body().getStatusCode() == 200) {
                  listener.done(response.body());
                  Timber.i(response.message(), "edit profile call succeeded");
                } else if (response.errorBody() == null) {
                  listener.error("");
                }
              }

              @EverythingIsNonNull
              @Override
              public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Timber.e(t, "edit profile call failed");
                // Transport failures carry no server message, so the listener gets an empty
                // string.
                listener.error("");
              }
            })
    );
  }

}
