package com.dradaren.pro.inbox;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.components.SwipeOptionsLayout;
import com.dradaren.pro.database.Notification;

import java.util.List;

/**
 * Shows the inbox notifications in adapter
 */
public class InboxAdapter extends ArrayAdapter<Notification> {

    /**
     * Class tag for debugging
     */
    public static final String TAG = "InboxAdapter";

    /**
     * The type for undefined notifications
     */
    private static final int TYPE_UNDEFINED = 0;

    /**
     * The type for "commented" notifications
     */
    private static final int TYPE_COMMENTED = 1;

    /**
     * The type for "commented_commented" notifications
     */
    private static final int TYPE_COMMENTED_COMMENTED = 2;

    /**
     * The type for "friend_accepted" notifications
     */
    private static final int TYPE_FRIEND_ACCEPT = 3;

    /**
     * The type for "friend_request" notifications
     */
    private static final int TYPE_FRIEND_REQUEST = 4;

    /**
     * The type for "liked" notifications
     */
    private static final int TYPE_LIKED = 5;

    /**
     * The type for "liked_commented" notifications
     */
    private static final int TYPE_LIKE_COMMENTED = 6;

    /**
     * The type for "spot_edit" notifications
     */
    private static final int TYPE_SPOT_EDIT = 7;

    /**
     * The type for "spot_new" notifications
     */
    private static final int TYPE_SPOT_NEW = 8;

    /**
     * The type for "spot_in_revision" notifications
     */
    private static final int TYPE_SPOT_IN_REVISION = 9;

    /**
     * The type for "spot_verified" notifications
     */
    private static final int TYPE_SPOT_VERIFIED = 10;

    /**
     * The type for "spot_rejected" notifications
     */
    private static final int TYPE_SPOT_REJECTED = 11;

    /**
     * The type for "new_forecast_alert" notifications
     */
    private static final int TYPE_NEW_FORECAST_ALERT = 12;

    /**
     * The type for "session_new" notifications
     */
    private static final int TYPE_NEW_SESSION = 13;

    /**
     * The type for new version notifications
     */
    private static final int TYPE_NEW_VERSION = 14;
    /**
     * The type for "checkin" notifications
     */
    private static final int TYPE_CHECKIN = 15;


    /**
     * The layout inflater
     */
    private LayoutInflater inflater;

    /**
     * The {@link InboxRowGenerator} factory
     */
    private InboxRowGeneratorFactory inboxRowGeneratorFactory;

    /**
     * The listener for user events
     */
    private InboxAdapterListener inboxAdapterListener = new InboxAdapterListener() {

        // Default listener that only logs, so rows work before setInboxAdapterListener is called.
        @Override
        public void itemSelected(int itemPosition) {

            Log.i(TAG, "Item selected: " + itemPosition);
        }

        @Override
        public void itemReaded(int itemPosition) {

            // The log says deleted, but this callback fires for the mark-as-read swipe option.
            Log.i(TAG, "Item deleted: " + itemPosition);
        }
    };

    private SpotRepository spotRepository;
    private Activity activity;

    /**
     * The listener for adapter events
     */
    public interface InboxAdapterListener {

        void itemSelected(int itemPosition);

        void itemReaded(int itemPosition);

    }

    /**
     * Constructor for the adapter
     *
     * @param context        activity context
     * @param layout         current layout
     * @param listUsers      notifications to show
     * @param spotRepository repository passed to check-in rows
     */
    public InboxAdapter(Context context, int layout, List<Notification> listUsers, SpotRepository spotRepository) {

        super(context, layout, listUsers);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inboxRowGeneratorFactory = new InboxRowGeneratorFactory();
        this.spotRepository = spotRepository;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than every value returned by getItemViewType (0 to 15); otherwise
        // ListView recycling fails.
        return 16;
    }

    /**
     * Set adapter listener
     *
     * @param listener listener to be added
     */
    public void setInboxAdapterListener(InboxAdapterListener listener) {
        inboxAdapterListener = listener;
    }

    /**
     * Get the view besed on the item
     *
     * @param itemPos  item position
     * @param convView view to reuse, if any
     * @param parent   parent of the view
     * @return the view for the item
     */
    @Override
    public View getView(final int itemPos, View convView, ViewGroup parent) {

        // Get the item
        final Notification inboxEntry = getItem(itemPos);

        // Get the notification type
        final String notificationType = inboxEntry.getNotificationType();

        // Get the specific class associated with the notification type
        final InboxRowGenerator inboxRowGenerator = inboxRowGeneratorFactory
                .getInboxRowGenerator(notificationType);


        // Create row
        View curView = inboxRowGenerator.inflateView(inflater, convView, parent);

        // Only check-in rows need the repository; it is set before fillData so the row can use it
        // while filling.
        if (inboxRowGenerator instanceof InboxRowGeneratorCheckin){
            ((InboxRowGeneratorCheckin) inboxRowGenerator).setSpotRepository(spotRepository);
        }


        // Fill with data
        inboxRowGenerator.fillData(inboxEntry);

        // Every generator's layout must have a SwipeOptionsLayout as its root; otherwise this cast
        // throws.
        final SwipeOptionsLayout lyt                                     = (SwipeOptionsLayout)curView;
        // Recycled views may have been left swiped open, so they are reset before reuse.
        lyt.moveToInitialPosition();

        // Read entries cannot be swiped, so the mark-read option is offered only for unread ones.
        if (inboxEntry.isRead() == true) {
            lyt.setEnabled(false);
        }
        else {
            lyt.setEnabled(true);
        }

        // A new listener is attached on every bind, replacing the one from the row's previous
        // item; it captures this item's position.
        lyt.setSwipeOptionsLayoutListener(new SwipeOptionsLayout.SwipeOptionsLayoutListener() {

            @Override
            public void optionClicked(int itemPosition, SwipeOptionsLayout swipeLayout) {

                inboxAdapterListener.itemReaded(itemPos);
            }

            @Override
            public void normalClickPerformed(SwipeOptionsLayout swipeLayout) {

                inboxAdapterListener.itemSelected(itemPos);

                // Perform the action associated with the row
                inboxRowGenerator.performMainActionForRow(inboxEntry);

                // When an activity is set, it is closed after the row's action runs, so tapping an
                // entry leaves the inbox.
                if (activity != null){
                    activity.finish();
                }
            }
        });

        return curView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Get the type of the view to show
     *
     * @param itemPos item position
     * @return a int representing the type of view
     */
    @Override
    public int getItemViewType(int itemPos) {

        // Maps the server's type string to a view type; an unknown or unlisted string falls back
        // to TYPE_UNDEFINED. A null type would throw in this switch.
        switch (this.getItem(itemPos).getNotificationType()) {

            case "commented":
                return TYPE_COMMENTED;

            case "commented_commented":
                return TYPE_COMMENTED_COMMENTED;

            case "friend_accepted":
                return TYPE_FRIEND_ACCEPT;

            case "friend_request":
                return TYPE_FRIEND_REQUEST;

            case "liked":
                return TYPE_LIKED;

            case "liked_commented":
                return TYPE_LIKE_COMMENTED;

            case "spot_edit":
                return TYPE_SPOT_EDIT;

            case "spot_new":
                return TYPE_SPOT_NEW;

            case "spot_in_revision":
                return TYPE_SPOT_IN_REVISION;

            case "spot_verified":
                return TYPE_SPOT_VERIFIED;

            case "spot_rejected":
                return TYPE_SPOT_REJECTED;

            case "new_forecast_alert":
                return TYPE_NEW_FORECAST_ALERT;

            case "session_new":
                return TYPE_NEW_SESSION;

            // New-version notifications arrive with the type string "n".
            case "n":
                return TYPE_NEW_VERSION;

            case "checkin":
                return TYPE_CHECKIN;

            default:
                // Undefined notification types
                return TYPE_UNDEFINED;
        }

    }
}
