package com.dradera.dradera.Data.Models;

/**
 * The fields are read and written directly by User_Table.
 */
public class User extends BaseModel {

    String uID;
    int id;
    String applicationName;
    String applicationId;
    String email;
    boolean emailConfirmed;
    String phone;
}
