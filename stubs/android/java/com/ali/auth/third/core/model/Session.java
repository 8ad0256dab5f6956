// Stand-in for Ali auth's Session: the signed-in shop user.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String openId;
}
