/*
 * Runs UserService's updateEmail off the UI thread with the address given to the constructor, and
 * returns its BaseResponse as the task result.
 */
package com.dradaren.pro.settings;

import android.os.AsyncTask;

import com.dradaren.pro.logic.service.UserService;
import com.dradaren.pro.logic.service.response.BaseResponse;

public class ChangeEmailTask extends AsyncTask<Void, Void, BaseResponse<Object>> {
    private String email;

    public ChangeEmailTask(String email) {
        this.email = email;
    }

    @Override
    protected BaseResponse<Object> doInBackground(Void... params) {
        return UserService.getInstance().updateEmail(email);
    }
}
