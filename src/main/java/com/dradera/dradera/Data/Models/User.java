package com.dradera.dradera.Data.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields are read and written directly by User_Table.
 */
public class User extends BaseModel {

    @JsonProperty("UID")
    String uID;
    @JsonProperty("Id")
    int id;
    @JsonProperty("ApplicationName")
    String applicationName;
    @JsonProperty("ApplicationId")
    String applicationId;
    @JsonProperty("Email")
    String email;
    @JsonProperty("EmailConfirmed")
    boolean emailConfirmed;
    @JsonProperty("Phone")
    String phone;

    public User() {
    }
}
