/*
 * Callback contract for a password login: the returned Login on success, or a failure message.
 */
package com.quadetec.nightcore.mvp.Interface;

import com.quadetec.nightcore.network.bean.Login;

public interface PasswordLoginView{
    void onLoginSuccess(Login login);

    void onLoginFaild(String msg);
}
