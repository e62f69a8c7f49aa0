/*
 * Fetches the user's account summary for categories 0 and 9 and writes it into local session
 * storage: noble level and expiry, the bubble image from category 9 props, and gold, language and
 * pay status on the stored registration record. The listener is called only after those writes, so
 * a listener reading UserSession sees the new values, while onRefreshFinished is driven by the
 * request's finish hook.
 */
package com.telritix.quabevo.room.utils;

import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.dynamicload.framework.context.AppContextHolder;

import java.util.List;

public class AccountRefresher {
	public static void refreshAccount(final RefreshListener onRefreshListener) {
		AccountAo accountAo = new AccountAo();
		accountAo.userId = UserSession.getUserId();
		accountAo.categorys = "0,9";
		PurchaseRequests.getAccountIntegral(accountAo, new RetrofitCallback<AccountDetail>() {
			@Override
			public void onSuccess(AccountDetail accountDetail) {
				if (accountDetail != null) {
					UserSession.setNobleLevel(AppContextHolder.getContext(), accountDetail.nobleLevel);
					UserSession.setNobleExpire(AppContextHolder.getContext(), accountDetail.nobleExpire);
					List<PropDetailBean> details = accountDetail.propDetails;
					// Stays null when no category 9 prop exists, and null is still saved, so an
					// earlier bubble is cleared; with several category 9 props the last one in the
					// list wins.
					String bubbleUrl = null;
					if (details != null && details.size() > 0) {
						for (PropDetailBean detail : details) {
							if (detail.category == 9) {
								bubbleUrl = detail.propNinePatch;
							}
						}
					}
					UserSession.saveUserBubble(AppContextHolder.getContext(), bubbleUrl);

					RegisterBean loadRegisterBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
					// Only an existing stored registration is updated and re-registered; with none
					// stored, gold, language and pay status are not persisted anywhere.
					if (loadRegisterBean != null) {
						loadRegisterBean.userInfo.gold = accountDetail.gold;
						loadRegisterBean.userInfo.multiLang = accountDetail.multiLang;
						loadRegisterBean.userInfo.payStatus = accountDetail.payStatus;
						RegisterHelper.register(AppContextHolder.getContext(), loadRegisterBean);
					}

					if (onRefreshListener != null) {
						onRefreshListener.onAccountLoaded(accountDetail);
					}
				}
			}

			@Override
			public void onFinish() {
				// onAccountLoaded is skipped for a null body, so work that must run even when no
				// account arrives belongs in onRefreshFinished.
				super.onFinish();
				if (onRefreshListener != null) {
					onRefreshListener.onRefreshFinished();
				}
			}
		});
	}

	public interface RefreshListener {
		void onAccountLoaded(AccountDetail accountDetail);

		void onRefreshFinished();
	}
}
