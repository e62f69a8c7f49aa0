package io.rong.imkit.bean;

import java.io.Serializable;

public class ImUserRoleBean implements Serializable {
    public int id;
    //0普通	1管理员	2主持人	3房主	8系统群主  9系统管理员
    public String role;
}
