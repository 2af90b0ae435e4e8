/*
 * Screen for closing the user's account. It loads the deletion reasons into listReasons and shows
 * them as checkboxes through an inner ArrayAdapter backed by that same list; the current profile
 * is fetched at the same time. The delete button opens a confirmation dialog, and on OK
 * deleteAccount sends the user id, the ids of the checked reasons and the free-text comment. After
 * a successful delete it logs out, clears local data through a LogoutCleaner, restarts at the
 * intro screen and clears the token. Each checkbox's state lives on its DeleteOption object, so
 * the adapter and retrieveOptions read the same flags.
 */
package com.dradaren.pro.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.DeleteOption;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.tasks.LogoutCleaner;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsDeleteAccount extends GLBaseActivity {
    @Inject UserRepository userRepository;
    @Inject TimelineRepository timelineRepository;
    /**
     * sharedPreferences and timelineRepository are used only to build the LogoutCleaner after a
     * successful deletion.
     */
    @Inject SharedPreferences sharedPreferences;

    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private View transparentView;
    private TextView txtDeleteAccountTitle;
    private TextView txtDeleteAccountText;
    private TextView txtOtherReason;
    private ListView listViewReasons;
    private EditText editOtherReason;
    private Button btnDeleteAccount;

    private Profile profile;

    /**
     * Shared by the adapter, which gets it as its backing list, and by retrieveOptions. It is
     * filled in place and never replaced, so the adapter keeps seeing its contents.
     */
    private List<DeleteOption> listReasons = new ArrayList<>();

    private ReasonsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_settings_delete_account);
        recoverComponents();
        configureScrollView();
        configureNavigationBar();
        configureAdapter();
        setEvents();
        setTypefaces();
        // The reasons and the profile load independently, so their answers can arrive in either
        // order.
        getReasonsFromService();

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                // profile stays null if this request fails, and deleteAccount then reports an
                // error.
                SettingsDeleteAccount.this.profile = profile;
            }

            @Override
            public void responseFailed(APIError error) { }
        });
    }

    private void recoverComponents() {
        this.basicMenu = (BasicMenu) findViewById(R.id.settings_delete_account_basicMenu);
        this.refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.settings_delete_account_refreshLayout);
        this.scrollView = (ScrollView) findViewById(R.id.settings_delete_account_scrollView);
        this.transparentView = findViewById(R.id.settings_delete_account_transparentView);
        this.txtDeleteAccountTitle = (TextView) findViewById(R.id.settings_delete_account_txtDeleteAccountTitle);
        this.txtDeleteAccountText = (TextView) findViewById(R.id.settings_delete_account_txtDeleteAccountText);
        this.txtOtherReason = (TextView) findViewById(R.id.settings_delete_account_txtOtherReason);
        this.listViewReasons = (ListView) findViewById(R.id.settings_delete_account_listView);
        this.editOtherReason = (EditText) findViewById(R.id.settings_delete_account_editOtherReason);
        this.btnDeleteAccount = (Button) findViewById(R.id.settings_delete_account_btnCloseAccount);
    }

    private void configureScrollView() {
        this.scrollView.requestDisallowInterceptTouchEvent(true);
        // Keeps the scroll view from stealing touches while the finger is down on the overlay
        this.transparentView.setOnTouchListener((v, ev) -> {
            switch(ev.getAction()){
                // Lifting the finger hands scrolling back to the scroll view; returning true
                // consumes the up event.
                case MotionEvent.ACTION_UP :
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    return true;
                // Down and move return false, so the event is not consumed here even though the
                // scroll view is told not to intercept.
                case MotionEvent.ACTION_DOWN :
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
            }
            // Any other action, such as cancel, is consumed without changing interception.
            return true;
        });
    }

    private void configureNavigationBar() {
        View.OnClickListener onClickListener = v -> finish();

        this.basicMenu.setButtonLeftListener(onClickListener);

    }

    private void configureAdapter() {
        this.adapter = new ReasonsAdapter(this);
        this.listViewReasons.setAdapter(adapter);
    }

    private void setEvents() {
        // Pull-to-refresh does not reload anything; it only stops the spinner at once.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        btnDeleteAccount.setOnClickListener(v -> {
            // Deletion starts only from the dialog's OK; cancel leaves everything as it was.
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(0, R.string.CLOSE_ACCOUNT_CONFIRM_CLOSE_ACCOUNT);
            alertDialogFragment.setOptionListener(new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    deleteAccount();
                }

                @Override
                public void cancelPressed() {

                }
            });
            // The dialog is shown with a null fragment tag.
            alertDialogFragment.show(getSupportFragmentManager(), null);
        });
    }

    private void setTypefaces() {
        this.txtDeleteAccountTitle.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        this.txtDeleteAccountText.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        this.txtOtherReason.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        this.editOtherReason.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        this.btnDeleteAccount.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
    }

    private void getReasonsFromService() {
        // The spinner runs while the reasons load and stops on either answer.
        refreshLayout.setRefreshing(true);

        userRepository.getDeleteOptions(new ResponseListener<List<DeleteOption>>() {
            @Override
            public void responseSuccessful(List<DeleteOption> deleteOptions) {
                refreshLayout.setRefreshing(false);
                // New options are appended to listReasons; since the adapter reads that list,
                // notifyDataSetChanged is enough to show the new rows.
                listReasons.addAll(deleteOptions);
                adapter.notifyDataSetChanged();

                // The content is made visible only here, on a successful load.
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The checked reasons and the comment are read when the request is built, so any change up to
     * the OK press is included. An empty id list and an empty comment are sent as they are.
     */
    final void deleteAccount() {
        refreshLayout.setRefreshing(false);
        // The profile is null if its request failed or has not answered yet.
        if (profile == null) {
            Toast.makeText(
                    MyApplication.getContext(),
                    getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // On failure only a toast appears; the user stays on this screen.
        userRepository.deleteAccount(profile.getUserId(), retrieveOptions(), retrieveComment(), new ResponseListener<Void>() {
            @Override
            public void responseSuccessful(Void aVoid) {
                refreshLayout.setRefreshing(false);
                logout();
            }

            @Override
            public void responseFailed(APIError error) {
                Toast.makeText(
                        MyApplication.getContext(),
                        getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Collects, in list order, the id of each DeleteOption whose checked flag is set. For example,
     * with reasons of ids 3, 5 and 8 and only the first and last ticked, it returns [3, 8].
     */
    private List<Integer> retrieveOptions() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < listReasons.size(); i++) {
            if (listReasons.get(i).isChecked()) {
                list.add(listReasons.get(i).getId());
            }
        }
        return list;
    }

    private String retrieveComment() {
        return editOtherReason.getText().toString();
    }

    /**
     * Logs out in the repository first, then runs the cleaner; navigation and token clearing
     * happen only when the cleaner reports success.
     */
    private void logout() {
        userRepository.logout();
        LogoutCleaner logoutCleaner = LogoutCleaner.create(sharedPreferences, userRepository, timelineRepository);
        logoutCleaner.clean(new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean aBoolean) {
                AnalyticsManager.sendEvent("/settings/logout");

                Intent intent = new Intent(SettingsDeleteAccount.this, IntroActivity.class);
                // CLEAR_TASK together with NEW_TASK opens the intro screen as the root of a fresh
                // stack after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                SettingsDeleteAccount.this.finish();

                // The token is cleared after the intro screen has been started and this screen
                // told to finish.
                TokenManager.getInstance().clearToken();
            }

            @Override
            public void responseFailed(APIError error) { }
        });
    }

    /**
     * Backed by listReasons itself, so getCount and getItem read the outer list directly.
     */
    private class ReasonsAdapter extends ArrayAdapter<DeleteOption> {
        private LayoutInflater inflater;

        public ReasonsAdapter(Activity context) {
            super(context, R.layout.delete_account_reason_row, listReasons);

            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is given; the holder stored in the
            // view's tag saves repeating the checkbox lookup.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.delete_account_reason_row, null, false);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.delete_account_reason_row_checkDeleteAccountReason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DeleteOption opt = listReasons.get(position);
            holder.checkBox.setText(opt.getCode());
            holder.checkBox.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
            // The state is reapplied from the option on every bind, so a recycled row never keeps
            // the previous option's tick.
            holder.checkBox.setChecked(opt.isChecked());
            // A new listener is set on each bind and captures the current option, so a click
            // writes into the option the row now shows.
            holder.checkBox.setOnClickListener(v -> opt.setChecked(holder.checkBox.isChecked()));
            return convertView;
        }

        @Override
        public int getCount() {
            return listReasons.size();
        }

        @Override
        public DeleteOption getItem(int position) {
            return listReasons.get(position);
        }

        private class ViewHolder {
            private CheckBox checkBox;
        }
    }
}
