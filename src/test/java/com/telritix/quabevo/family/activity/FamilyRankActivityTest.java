/*
 * Tests the family rankings screen and the family stars screen. Each is opened through its
 * companion start call with a family bean read from the Me tab. The rankings test walks the
 * monthly tab, then the weekly tab, with its podium link into a family's home and the selector's
 * previous week, which comes back empty. The stars tests read one family's member boards, first as
 * seeded and then after gifts and a ludo match played through the backend as other users. The
 * default locale is set for each test and put back after it.
 */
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
        // Locale.UK fixes Monday as the first day of the week whatever the host's locale, so week
        // boundaries are the same on every run.
        Locale.setDefault(Locale.UK);
    }

    @After
    public void deviceLocale() {
        Locale.setDefault(locale);
    }

    /** Monthly tiers by family level, the weekly podium (a tap opens that family), an empty last week; the own family's row. */
    @Test
    public void familyRankings() {
        // u10003 is made a member of 300002, so the Me tab and the bean read below refer to that
        // family.
        Families.member("u10003", 300002, "u10011");
        AppScreens screens = Families.meTab();
        // The bean is read from the loaded Me tab and passed to the start call, since no screen of
        // the app opens the rankings.
        FamilyInfoBean lotus = Families.bean(screens);
        FamilyRankActivity.Companion.start(screens.top(), lotus);
        FamilyRankActivity rank = screens.waitFor(FamilyRankActivity.class);
        FamilyMonthRankBinding month = Families.fragment(rank, FamilyMonthRankFragment.class, 0).getBinding();
        // Waiting for the family's own score shows the month's data has arrived before the tiers
        // are read.
        screens.waitUntil(() -> "5600".contentEquals(month.selfScore.getText()));
        // Tier blocks are matched by containment, since each holds a heading, a rank, a name and a
        // score among other texts.
        assertTrue(Families.texts(month.goldenRank).toString(), Families.texts(month.goldenRank).containsAll(java.util.Arrays.asList("Golden families", "1", "Lotus Club", "5600")));
        assertTrue(Families.texts(month.silverRank).containsAll(java.util.Arrays.asList("Silver families", "2", "Night Owls", "4200")));
        // The family's own row shows rank 1 because 300002 tops the month with 5600.
        assertEquals("[1, Lotus Club, LOTUS, 5600]", AppScreens.texts(month.selfRank).toString());

        // Selecting tab 1 creates the week fragment; settle lets it attach before it is looked up.
        rank.getBinding().tabLayout.getTabAt(1).select();
        screens.settle();
        FamilyWeekRankBinding week = Families.fragment(rank, FamilyWeekRankFragment.class, 0).getBinding();
        screens.waitUntil(() -> "Lotus Club".contentEquals(week.rankName1.getText()));
        assertEquals("[Lotus Club, 5600, Night Owls, 4200]", java.util.Arrays.asList(week.rankName1.getText().toString(),
                week.rankScore1.getText().toString(), week.rankName2.getText().toString(), week.rankScore2.getText().toString()).toString());
        // The second podium place opens that family's home; back returns to the rankings with the
        // same week binding still in use.
        SignIns.tap(week.rank2);
        FamilyInfoActivity owls = screens.waitFor(FamilyInfoActivity.class);
        screens.waitUntil(() -> "Night Owls".contentEquals(owls.getBinding().tvName.getText()));
        owls.onBackPressed();
        screens.waitFor(FamilyRankActivity.class);
        // last asks for the previous week; the wait also needs the selector to have finished
        // requesting, so the values asserted next are the final ones, not this week's.
        SignIns.tap(week.timeSelector.findViewById(com.telritix.quabevo.family.R.id.last));
        screens.waitUntil(() -> "-".contentEquals(week.selfRealRank.getText()) && !week.timeSelector.isRequesting());
        // No family is ranked last week: an empty name, a score of 0 and a rank of "-".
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
        // Three rows: the two seeded members of 300002 plus u10003.
        screens.waitUntil(() -> contribution.recyclerView.getAdapter().getItemCount() == 3);
        String rows = Families.rows(contribution.recyclerView);
        assertTrue(rows, rows.startsWith("[1, Kabir") && rows.contains("3100") && rows.indexOf("Meera") < rows.indexOf("Priya"));
        // u10003 is third with 0, having contributed nothing yet.
        assertEquals("[3, Priya, 0]", AppScreens.texts(contribution.selfRank).toString());

        // Tab 1 is the gifts-sent board, whose fragment is the second FamilyStarFragment, looked
        // up at index 1.
        stars.getBinding().tabLayout.getTabAt(1).select();
        screens.settle();
        FamilyStarBinding gifter = Families.fragment(stars, FamilyStarFragment.class, 1).getBinding();
        // The adapter may still be unset before the fragment's first load, so it is null-checked
        // before counting.
        screens.waitUntil(() -> gifter.recyclerView.getAdapter() != null && gifter.recyclerView.getAdapter().getItemCount() == 3);
        String gifts = Families.rows(gifter.recyclerView);
        assertTrue(gifts, gifts.startsWith("[1, Meera") && gifts.contains("1500") && gifts.indexOf("Kabir") < gifts.indexOf("Priya"));
    }

    /**
     * Kabir sends Meera two gifts of 80 coins, then wins a ludo game against her: the gifter,
     * receiver and gamer boards and the contribution (the experience of the gifts and the games) move.
     */
    @Test
    public void giftsAndGamesAddToTheStars() {
        Families.member("u10003", 300002, "u10011");
        backend.Player kabir = backend.Player.as("u10011");
        // Two sends of goodsNum 8 of goodsId 2 from u10011 to u10012, which the test comment
        // counts as 80 coins each, 160 in all.
        for (int i = 0; i < 2; i++) {
            kabir.call("vivalive-order", "sendGiftVc", Families.ao("goodsId", "2", "goodsNum", "8", "receiverUserId", "u10012"));
        }
        // Both players send the same matching request; the second reply carries the room id, which
        // u10012 then quits, leaving u10011 the winner.
        com.google.gson.JsonObject match = Families.ao("gameType", 0, "gameMode", 0, "playerMode", 0, "gamePeopleNum", 2);
        kabir.call("vivalive-game", "initMatching", match);
        backend.Player meera = backend.Player.as("u10012");
        meera.call("vivalive-game", "quitLudo", Families.ao("roomId", meera.call("vivalive-game", "initMatching", match).getAsJsonObject().get("roomId").getAsString()));

        AppScreens screens = Families.meTab();
        FamilyStarActivity.Companion.start(screens.top(), Families.bean(screens));
        FamilyStarActivity stars = screens.waitFor(FamilyStarActivity.class);
        java.util.List<String> boards = new java.util.ArrayList<>();
        // Tabs 0 to 3 hold the contribution, gifter, receiver and gamer boards, in the order the
        // asserts below read them.
        for (int tab = 0; tab < 4; tab++) {
            stars.getBinding().tabLayout.getTabAt(tab).select();
            screens.settle();
            FamilyStarBinding board = Families.fragment(stars, FamilyStarFragment.class, tab).getBinding();
            // The board's fragment is looked up by the same index as its tab.
            screens.waitUntil(() -> board.recyclerView.getAdapter() != null && board.recyclerView.getAdapter().getItemCount() == 3);
            boards.add(Families.rows(board.recyclerView));
        }
        // contribution: Kabir's seed 3100, 32 for the gifts' 160 coins, 30 for the won game
        assertTrue(boards.get(0), boards.get(0).startsWith("[1, Kabir, Captain, Lv.22, 3162]"));
        // Gifter board: u10011 has 1060, which is 900 plus the 160 coins sent.
        assertTrue(boards.get(1), boards.get(1).contains("[2, Kabir, Captain, Lv.22, 1060]"));
        // Receiver board: u10012 has 2360, which is 2200 plus the 160 coins received.
        assertTrue(boards.get(2), boards.get(2).startsWith("[1, Meera, Admin, Lv.15, 2360]"));
        // Gamer board: u10011 has 30 for the won game, the same 30 that the contribution board
        // adds.
        assertTrue(boards.get(3), boards.get(3).startsWith("[1, Meera, Admin, Lv.15, 710]\n[2, Kabir, Captain, Lv.22, 30]"));
    }
}
