/*
 * Lists Friend entries using the friends screen's FriendViewHolder and row layout. Binding hands
 * each holder the friend, the friendship flag read from its nested friend object and a fixed
 * false; getFriend maps an adapter position back to its entry.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.friends.FriendViewHolder;

import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity context;
	private List<Friend> friendList;
	private OnItemClickedListener onItemClickedListener;
	private PrettyTime prettyTime = new PrettyTime();

	public FriendsAdapter(Activity context, List<Friend> friendList) {
		this.context = context;
		this.friendList = friendList;
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FriendViewHolder vh = new FriendViewHolder(context.getLayoutInflater().inflate(R.layout.friend_child_row, parent, false));
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The second argument comes from friend.friend.isFriend(), the third is always false for
		// this list.
		Friend friend = friendList.get(position);
		((FriendViewHolder) holder).onBind(friend, friend.friend.isFriend(), false);
	}

	@Override
	public int getItemCount() {
		return friendList.size();
	}

	/**
	 * Positions equal list indices, as there is no header row.
	 */
	public Friend getFriend(int position) {
		return friendList.get(position);
	}

	public interface OnItemClickedListener {
		void clicked(int position);
	}
}
