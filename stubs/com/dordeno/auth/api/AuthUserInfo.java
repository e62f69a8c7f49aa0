// Stand-in for the maker's sign-in library API (com.dordeno.auth.api.AuthUserInfo), not in the tree: the
// signed-in account as the sign-in services report it.
package com.dordeno.auth.api;

public class AuthUserInfo {
    public String accessToken;
    public String expiredTime;
    public String uid;
    public String mName;
    public String nickname;
    public String gender;
    public String avatar;
    public String updateTime;
    public String unionId;
}
