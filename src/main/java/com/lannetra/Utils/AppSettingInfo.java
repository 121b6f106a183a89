/*
 * Plain holder for the string settings SysConfig stores; each SysConfig getter fills only the one
 * field it reads, leaving the rest null.
 */
package com.lannetra.Utils;

public class AppSettingInfo {
    public String SysUrl                  ;//后台服务api
    public String AutoLogin               ;//是否自动登陆
    public String SavePwd                 ;//记住密码
    public String LoginUser               ;//登陆用户名
    public String LoginPwd                ;//登陆密码
    public String XGUrl                   ;//信鸽的地址
    public String AutoLoginOut			  ;//是否自动退出
}
