package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.binding.FamilyMonthRankBinding;
import com.telritix.quabevo.family.binding.FamilyStarBinding;
import com.telritix.quabevo.family.binding.FamilyWeekRankBinding;
import com.telritix.quabevo.family.fragment.FamilyMonthRankFragment;
import com.telritix.quabevo.family.fragment.FamilyStarFragment;
import com.telritix.quabevo.family.fragment.FamilyWeekRankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import backend.BackendServer;

/**
 * The rankings and the family stars, which no screen of the app opens: started by their own
 * start calls, for Priya as a member of the Lotus Club. The device counts weeks from Monday.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRankActivityTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
        Locale.setDefault(Locale.UK);
    }

    @After
    public void deviceLocale() {
        Locale.setDefault(locale);
    }

    /** Monthly tiers by family level, the weekly podium (a tap opens that family), an empty last week; the own family's row. */
    @Test
    public void familyRankings() {
        Families.member("u10003", 300002, "u10011");
        AppScreens screens = Families.meTab();
        FamilyInfoBean lotus = Families.bean(screens);
        FamilyRankActivity.Companion.start(screens.top(), lotus);
        FamilyRankActivity rank = screens.waitFor(FamilyRankActivity.class);
        FamilyMonthRankBinding month = Families.fragment(rank, FamilyMonthRankFragment.class, 0).getBinding();
        screens.waitUntil(() -> "5600".contentEquals(month.selfScore.getText()));
        assertTrue(Families.texts(month.goldenRank).toString(), Families.texts(month.goldenRank).containsAll(java.util.Arrays.asList("Golden families", "1", "Lotus Club", "5600")));
        assertTrue(Families.texts(month.silverRank).containsAll(java.util.Arrays.asList("Silver families", "2", "Night Owls", "4200")));
        assertEquals("[1, Lotus Club, LOTUS, 5600]", AppScreens.texts(month.selfRank).toString());

        rank.getBinding().tabLayout.getTabAt(1).select();
        screens.settle();
        FamilyWeekRankBinding week = Families.fragment(rank, FamilyWeekRankFragment.class, 0).getBinding();
        screens.waitUntil(() -> "Lotus Club".contentEquals(week.rankName1.getText()));
        assertEquals("[Lotus Club, 5600, Night Owls, 4200]", java.util.Arrays.asList(week.rankName1.getText().toString(),
                week.rankScore1.getText().toString(), week.rankName2.getText().toString(), week.rankScore2.getText().toString()).toString());
        SignIns.tap(week.rank2);
        FamilyInfoActivity owls = screens.waitFor(FamilyInfoActivity.class);
        screens.waitUntil(() -> "Night Owls".contentEquals(owls.getBinding().tvName.getText()));
        owls.onBackPressed();
        screens.waitFor(FamilyRankActivity.class);
        SignIns.tap(week.timeSelector.findViewById(com.telritix.quabevo.family.R.id.last));
        screens.waitUntil(() -> "-".contentEquals(week.selfRealRank.getText()) && !week.timeSelector.isRequesting());
        assertEquals("", week.rankName1.getText().toString());
        assertEquals("0", week.selfScore.getText().toString());
    }

    /** The boards of the family's members: contribution, then gifts sent; Priya's own row. */
    @Test
    public void familyStars() {
        Families.member("u10003", 300002, "u10011");
        AppScreens screens = Families.meTab();
        FamilyStarActivity.Companion.start(screens.top(), Families.bean(screens));
        FamilyStarActivity stars = screens.waitFor(FamilyStarActivity.class);
        FamilyStarBinding contribution = Families.fragment(stars, FamilyStarFragment.class, 0).getBinding();
        screens.waitUntil(() -> contribution.recyclerView.getAdapter().getItemCount() == 3);
        String rows = Families.rows(contribution.recyclerView);
        assertTrue(rows, rows.startsWith("[1, Kabir") && rows.contains("3100") && rows.indexOf("Meera") < rows.indexOf("Priya"));
        assertEquals("[3, Priya, 0]", AppScreens.texts(contribution.selfRank).toString());

        stars.getBinding().tabLayout.getTabAt(1).select();
        screens.settle();
        FamilyStarBinding gifter = Families.fragment(stars, FamilyStarFragment.class, 1).getBinding();
        screens.waitUntil(() -> gifter.recyclerView.getAdapter() != null && gifter.recyclerView.getAdapter().getItemCount() == 3);
        String gifts = Families.rows(gifter.recyclerView);
        assertTrue(gifts, gifts.startsWith("[1, Meera") && gifts.contains("1500") && gifts.indexOf("Kabir") < gifts.indexOf("Priya"));
    }
}
