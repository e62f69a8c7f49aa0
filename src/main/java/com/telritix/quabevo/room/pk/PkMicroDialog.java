/*
 * Shows a popup with the room's microphone seats in a five-column grid and lets the user pick an
 * occupant for one side of a PK. Seats come from the room data in the RoomManager singleton when
 * the view is built; setNewData and setMembers later replace the seats and mark members already
 * chosen. A tap on an occupied seat that the adapter does not report as selected closes the popup
 * and passes that seat's user to the listener, along with the side flag set through setFlag.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkMicroDialog extends AlphaPopupWindow {
	public static final String TAG = "an";

	private Context mContext;
	private PkMicroAdapter microAdapter;
	private MicroSelectListener listener;
	private CopyOnWriteArrayList<MicroBean> microList;
	private LinearLayout rootLayout;

	/**
	 * Stored by setFlag and passed back unchanged with every selection, so the caller can tell
	 * which side the picked member is for.
	 */
	private int flag; //发起的哪一方。

	public PkMicroDialog(Context context) {
		super(context, false);
		this.mContext = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.pk_dialog_micro_layout;
	}

	@Override
	public void afterInit(View contentView) {
		super.afterInit(contentView);
		initViews(contentView);
	}

	/**
	 * rootLayout is only assigned in initViews, so this must be called after the content view has
	 * been set up. Flag 1 picks one background and every other value picks the other.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
		if (flag == 1) {
			rootLayout.setBackgroundResource(R.drawable.shape_20r_t_1359ff_082dff);
		} else {
			rootLayout.setBackgroundResource(R.drawable.shape_20r_t_ff00d1_ff00a9_ff00a5);
		}
	}

	private void initViews(View contentView){
		rootLayout = contentView.findViewById(R.id.root_view);

		RecyclerView rv = contentView.findViewById(R.id.pk_micro_rv);
		rv.setLayoutManager(new GridLayoutManager(mContext, 5));
		// If the room has no data yet, microList stays null and the adapter is built without a
		// seat list; setNewData can supply one later.
		if (RoomManager.getInstance().getRoomData() != null) {
			microList = RoomManager.getInstance().getRoomData().getMicroSeats();
		}

		microAdapter = new PkMicroAdapter(microList);
		rv.setAdapter(microAdapter);

		microAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				MicroBean item = (MicroBean) adapter.getData().get(position);
				// Empty seats, or seats whose user has no id, are ignored, so only occupied seats
				// can be picked.
				if (item == null || item.userInfo == null || item.userInfo.userId == null) {
					return;
				}

				if (microAdapter.isSelect(item)) return;

				// With no listener set, a valid tap neither reports anything nor closes the popup.
				if (listener != null) {
					dismiss();
					listener.onMemberSelected(item.userInfo, flag);
				}
			}
		});
	}

	public void setListener(MicroSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Before initViews has created the adapter this call does nothing, and the same holds for
	 * setNewData.
	 */
	public void setMembers(List<MemberBean> members) {
		if (microAdapter != null) {
			microAdapter.setSelectMember(members);
		}
	}

	public void setNewData(List<MicroBean> micros) {
		if (microAdapter != null) {
			microAdapter.setNewData(micros);
		}
	}

	public interface MicroSelectListener {
		void onMemberSelected(MemberBean userInfo, int flag);
	}
}
