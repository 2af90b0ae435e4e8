/*
 * Sends a password change off the UI thread: the constructor captures both passwords, and
 * doInBackground passes them to UserService's updatePassword, whose BaseResponse becomes the task
 * result delivered to onPostExecute.
 */
package com.dradaren.pro.settings;

import android.os.AsyncTask;

import com.dradaren.pro.logic.service.UserService;
import com.dradaren.pro.logic.service.response.BaseResponse;

public class ChangePasswordTask extends AsyncTask<Void, Void, BaseResponse<Object>> {
    private String currentPassword;
    private String newPassword;

    public ChangePasswordTask(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected BaseResponse<Object> doInBackground(Void... params) {
        return UserService.getInstance().updatePassword(currentPassword, newPassword);
    }
}
