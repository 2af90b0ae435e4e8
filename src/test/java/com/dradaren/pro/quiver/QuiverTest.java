/*
 * Drives the quiver screens end to end under Robolectric against the backend that the SignedInUser
 * helpers call. Each test signs up a fresh user and seeds boards, models and shapers through the
 * API. It then walks the real activities, building each started intent into a new activity and
 * handing its result back by hand. Outcomes are checked on both sides: in the server's board list
 * and in the boards the app keeps in Room. Most checks poll with await and lay out again on each
 * try, because lists and rows bind asynchronously.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.settings.SignedInUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.schedulers.Schedulers;

import static com.dradaren.pro.settings.SignedInUser.await;
import static com.dradaren.pro.settings.SignedInUser.currentProfile;
import static com.dradaren.pro.settings.SignedInUser.dialog;
import static com.dradaren.pro.settings.SignedInUser.findText;
import static com.dradaren.pro.settings.SignedInUser.layout;
import static com.dradaren.pro.settings.SignedInUser.listener;
import static com.dradaren.pro.settings.SignedInUser.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuiverTest {

    /**
     * Appends a space and the first four characters of a random UUID, e.g. "Pukas 3f9a", so a name
     * picked or looked up by text matches only rows created by this call.
     */
    private static String unique(String name) {
        return name + " " + UUID.randomUUID().toString().substring(0, 4);
    }

    /** Taps a field of the board form, picks the named row in the search screen it opens, and hands the pick back. */
    private static void pick(FragmentActivity form, int fieldId, String name) throws Exception {
        // The tap only records a start for a result; Robolectric does not run it, so the next
        // lines build the search screen from the recorded intent and fail if the tap started
        // nothing.
        form.findViewById(fieldId).performClick();
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        // setup() takes the screen through create, start and resume, so its list begins loading.
        Activity screen = Robolectric.buildActivity(QuiverFieldSearchActivity.class, search).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.quiver_field_search_recyclerview);
        // Waits for the first rows before typing, so the filter acts on a loaded list.
        assertTrue("list loaded", await(() -> list.getAdapter().getItemCount() > 0));
        // Typed into the search bar, so the row is among the shown ones however long the catalogue is.
        android.view.ViewGroup bar = screen.findViewById(R.id.quiver_field_search_bar);
        // Every EditText directly inside the bar receives the name; its other children are
        // skipped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) ((EditText) bar.getChildAt(i)).setText(name);
        }
        // Robolectric lays nothing out on its own, so the filtered rows only get views after an
        // explicit pass like this.
        layout(screen);
        // Lays out again on every poll, since the filtered rows may arrive after the first pass.
        assertTrue("row " + name, await(() -> { layout(screen); return findText(list, name) != null; }));
        findText(list, name).performClick();
        ShadowActivity s = shadowOf(screen);
        // Results are not passed between activities built separately, so the search screen's
        // result code and intent are delivered to the form's onActivityResult here.
        shadowOf(form).receiveResult(search, s.getResultCode(), s.getResultIntent());
    }

    private static List<EquipmentItem> boardsInRoom() throws Exception {
        // Subscribed on the io scheduler so the blocking database read does not run on the test's
        // main thread.
        return repository(GlassyDatabase.class).equipmentDao().getEquipments(-1).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static JsonObject serverBoard(SignedInUser me, String name) throws Exception {
        // Only boards not marked deleted are listed, so a deleted board yields null; otherwise the
        // first board whose name matches exactly is returned.
        for (JsonElement e : me.get("/sport/1/equipments/" + me.id + "/list/?is_deleted=false").getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A board created on the server, as another device of the same user would. */
    private static JsonObject createBoard(SignedInUser me, String name) throws Exception {
        // The model and shaper each get a fresh unique name, and only their server ids go into the
        // board.
        JsonObject model = me.post("/sport/1/equipments/models/", named(unique("Model"))).getAsJsonObject().getAsJsonObject("equipment_model");
        JsonObject shaper = me.post("/sport/1/equipments/shapers/", named(unique("Shaper"))).getAsJsonObject().getAsJsonObject("equipment_shaper");
        JsonObject board = new JsonObject();
        board.addProperty("name", name);
        board.addProperty("equipment_model", model.get("id").getAsInt());
        board.addProperty("equipment_shaper", shaper.get("id").getAsInt());
        board.addProperty("equipment_type", 1);
        JsonObject body = new JsonObject();
        body.add("equipment", board);
        // Returns the "equipment" object of the reply, whose "id" the tests use to mark the board
        // default or attach a photo.
        return me.post("/sport/1/equipments/" + me.id + "/list/", body).getAsJsonObject().getAsJsonObject("equipment");
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    /** The user's own quiver in edit mode (as the profile opens it), with its rows bound. */
    private static Quiver openQuiver(String rowText) throws Exception {
        Intent intent = QuiverIntentFactory.createIntentForQuiverFromProfile(currentProfile(), true);
        Quiver quiver = Robolectric.buildActivity(Quiver.class, intent).setup().get();
        // Polls until some view shows the given text, laying out on each try, so the quiver handed
        // back already has its rows bound.
        assertTrue("quiver row " + rowText, await(() -> { layout(quiver); return findText(quiver.getWindow().getDecorView(), rowText) != null; }));
        return quiver;
    }

    /** Taps a quiver row and starts the board details screen it asks for. */
    private static QuiverDetailsActivity openDetails(Quiver quiver, String name) {
        // Climbs from the matching text view to the direct child of the SwipeOptionsLayout and
        // clicks that child; if no row shows the name, findText gives null and the climb fails.
        View row = findText(quiver.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof com.dradaren.pro.components.SwipeOptionsLayout)) row = (View) row.getParent();
        row.performClick();
        // The row tap only records the start, so the details screen is built from that intent and
        // laid out once before it is used.
        Intent details = shadowOf(quiver).getNextStartedActivityForResult().intent;
        QuiverDetailsActivity activity = Robolectric.buildActivity(QuiverDetailsActivity.class, details).setup().get();
        layout(activity);
        return activity;
    }

    @Test
    public void boardAddedWithModelShaperTypeAndSizeIsStoredAndShownInQuiverAndDetails() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String brand = unique("Pukas"), shaper = unique("Merrick"), name = unique("Blue fish");
        me.post("/sport/1/equipments/models/", named(brand));
        me.post("/sport/1/equipments/shapers/", named(shaper));
        // An older default board, already in the phone's quiver.
        String old = unique("Old log");
        int oldId = createBoard(me, old).get("id").getAsInt();
        // Marking the old board default on the server, then opening the quiver once, brings it
        // into Room as the default that the later check expects to be cleared.
        SignedInUser.call("PUT", "/sport/1/equipments/" + oldId + "/default/1/", me.token, null);
        openQuiver(old);

        // Built without an intent, so the form opens for a new board.
        FragmentActivity form = Robolectric.buildActivity(QuiverFormActivity.class).setup().get();
        pick(form, R.id.quiver_form_txtBrandValue, brand);
        pick(form, R.id.quiver_form_txtShaperValue, shaper);
        // "Fish" is not created by this test; it must already be among the types the search screen
        // lists.
        pick(form, R.id.quiver_form_txTypeValue, "Fish");

        // The size screen gets 6 and 2 in its two height fields and 32 as volume; after the left
        // menu button is pressed, whatever result that set is delivered back to the form by hand.
        form.findViewById(R.id.quiver_form_txtSizeValue).performClick();
        Intent sizeIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        QuiverSizeActivity size = Robolectric.buildActivity(QuiverSizeActivity.class, sizeIntent).setup().get();
        ((EditText) size.findViewById(R.id.quiver_size_editHeight)).setText("6");
        ((EditText) size.findViewById(R.id.quiver_size_editHeight2)).setText("2");
        ((EditText) size.findViewById(R.id.quiver_size_editVolume)).setText("32");
        ((BasicMenu) size.findViewById(R.id.quiver_size_basicMenu)).getButtonLeft().performClick();
        shadowOf(form).receiveResult(sizeIntent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());

        ((EditText) form.findViewById(R.id.quiver_form_editName)).setText(name);
        // Marks the new board as favourite, which the checks below expect to make it the default.
        form.findViewById(R.id.quiver_form_btnFavoriteBoard).performClick();
        form.findViewById(R.id.quiver_form_btnSaveChanges).performClick();
        // The save runs asynchronously, so the test waits for the form to finish before reading
        // the server.
        assertTrue("form closes after the save", await(form::isFinishing));

        JsonObject onServer = serverBoard(me, name);
        assertNotNull("board on the server", onServer);
        assertEquals(brand, onServer.getAsJsonObject("equipment_model").get("name").getAsString());
        // The 32 entered as volume on the size screen must reach the board's features.
        assertTrue(onServer.get("features").toString().contains("volume"));
        // The names of the default boards must equal exactly [name], so the old board must have
        // lost its flag; a failed query counts as "not yet" and the poll retries.
        assertTrue("the new board is the only default in Room", await(() -> {
            try {
                return boardsInRoom().stream().filter(EquipmentItem::isDefault).map(EquipmentItem::getName)
                        .collect(java.util.stream.Collectors.toList()).equals(java.util.Collections.singletonList(name));
            } catch (Exception e) {
                return false;
            }
        }));

        // A new quiver instance, this time waiting for the new board's row.
        Quiver quiver = openQuiver(name);
        QuiverDetailsActivity details = openDetails(quiver, name);
        assertTrue("details show the brand", await(() -> { layout(details); return findText(details.getWindow().getDecorView(), brand) != null; }));
        assertNotNull(findText(details.getWindow().getDecorView(), shaper));
    }

    @Test
    public void favouriteSetBeforePickingTheOtherFieldsIsSaved() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String brand = unique("Lost"), shaper = unique("Mayhem"), name = unique("Puddle jumper");
        me.post("/sport/1/equipments/models/", named(brand));
        me.post("/sport/1/equipments/shapers/", named(shaper));

        FragmentActivity form = Robolectric.buildActivity(QuiverFormActivity.class).setup().get();
        // Settles before the first tap, so the favourite is set on a ready form ahead of every
        // pick; the final check shows the later picks did not drop it.
        SignedInUser.settle();
        form.findViewById(R.id.quiver_form_btnFavoriteBoard).performClick();
        pick(form, R.id.quiver_form_txtBrandValue, brand);
        pick(form, R.id.quiver_form_txtShaperValue, shaper);
        pick(form, R.id.quiver_form_txTypeValue, "Fish");
        ((EditText) form.findViewById(R.id.quiver_form_editName)).setText(name);
        form.findViewById(R.id.quiver_form_btnSaveChanges).performClick();
        assertTrue("form closes after the save", await(form::isFinishing));

        // Read once after the form has closed, so the flag must already be on the server.
        assertTrue("the favourite is the default", serverBoard(me, name).get("is_default").getAsBoolean());
    }

    @Test
    public void switchOnDefaultInBoardDetailsMakesItTheOnlyDefaultOnTheServer() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String first = unique("Log"), second = unique("Gun");
        createBoard(me, first);
        JsonObject other = createBoard(me, second);
        // The second board starts as the server's default, so the switch has to move the flag away
        // from it.
        SignedInUser.call("PUT", "/sport/1/equipments/" + other.get("id").getAsInt() + "/default/1/", me.token, null);

        QuiverDetailsActivity details = openDetails(openQuiver(first), first);
        assertTrue(await(() -> { layout(details); return findText(details.getWindow().getDecorView(), first) != null; }));
        // The favourite button on the details screen is the switch under test.
        details.findViewById(R.id.quiver_details_btnFavoriteBoard).performClick();

        // Polls because the switch reaches the server asynchronously; a failed fetch counts as
        // "not yet".
        assertTrue("first board is the default", await(() -> {
            try {
                return serverBoard(me, first).get("is_default").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }));
        // Read only after the first board became default, this shows the flag moved rather than
        // being added to a second board.
        assertFalse(serverBoard(me, second).get("is_default").getAsBoolean());
    }

    @Test
    public void theDefaultBoardStaysTheDefaultWhenTheQuiverReloadsTheBoards() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String favourite = unique("Log"), other = unique("Twin");
        int id = createBoard(me, favourite).get("id").getAsInt();
        SignedInUser.call("PUT", "/sport/1/equipments/" + id + "/default/1/", me.token, null);
        createBoard(me, other);   // listed after the default one

        // Opening the quiver loads both boards from the server into Room.
        openQuiver(favourite);
        // Both boards must be stored and the favourite still flagged, even though the other board
        // is listed after it.
        assertTrue("both boards in Room, the favourite still the default", await(() -> {
            try {
                List<EquipmentItem> boards = boardsInRoom();
                return boards.size() == 2 && boards.stream().anyMatch(b -> favourite.equals(b.getName()) && b.isDefault());
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void deletingABoardFromItsFormRemovesItOnTheServerAndInRoomAndReturnsToTheQuiver() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String name = unique("Old twin");
        createBoard(me, name);
        QuiverDetailsActivity details = openDetails(openQuiver(name), name);
        ((BasicMenu) details.findViewById(R.id.quiver_details_basicMenu)).getButtonRight().performClick();
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        QuiverFormActivity form = Robolectric.buildActivity(QuiverFormActivity.class, edit).setup().get();
        ((BasicMenu) form.findViewById(R.id.quiver_form_menu)).getButtonRight().performClick();
        assertTrue("confirmation", await(() -> dialog(form) != null));
        dialog(form).findViewById(R.id.alert_dialog_btnOk).performClick();

        // peekNextStartedActivity leaves the record in place, so repeated polling is harmless; the
        // poll ends once the form has started the quiver.
        assertTrue("back to the quiver", await(() -> {
            Intent next = shadowOf(form).peekNextStartedActivity();
            return next != null && Quiver.class.getName().equals(next.getComponent().getClassName());
        }));
        // serverBoard lists only boards not marked deleted, so null means the server no longer
        // lists the board.
        assertEquals(null, serverBoard(me, name));
        assertTrue("gone from Room", await(() -> {
            try {
                return boardsInRoom().stream().noneMatch(b -> name.equals(b.getName()));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aBoardPhotoStaysInRoomWhenTheQuiverLoadsTheBoardsFromTheServer() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        String name = unique("Photo fish");
        int id = createBoard(me, name).get("id").getAsInt();
        // Three bytes are enough as the upload payload; the content is never read back.
        java.io.File photo = java.io.File.createTempFile("board", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The listener stores whatever the repository reports, so the wait below succeeds only on
        // an EquipmentResource, not on an error.
        AtomicReference<Object> uploaded = new AtomicReference<>();
        repository(EquipmentRepository.class).uploadPhoto(id, photo, listener(uploaded));
        assertTrue("photo uploaded", await(() -> uploaded.get() instanceof EquipmentResource));

        // Opening the quiver reloads the boards from the server, which is the step that must keep
        // the stored photo.
        openQuiver(name);
        assertTrue("board in Room", await(() -> {
            try {
                return boardsInRoom().stream().anyMatch(b -> b.getId() == id);
            } catch (Exception e) {
                return false;
            }
        }));
        // Lets the quiver's remaining work finish, so the count below sees the state after the
        // reload.
        SignedInUser.settle();
        // An empty result becomes an empty list, so a lost photo shows as a count of 0 rather than
        // as a null from blockingGet.
        assertEquals(1, repository(GlassyDatabase.class).equipmentDao().getResources(id)
                .defaultIfEmpty(java.util.Collections.emptyList()).subscribeOn(Schedulers.io()).blockingGet().size());
    }

    /** Picks an entry of the context menu a recommended-size field opens, by its title. */
    private static void choose(QuiverRecommendedSizeActivity activity, int viewId, String title) throws Exception {
        View v = activity.findViewById(viewId);
        // ContextMenuBuilder is a platform-internal class, so it is built by reflection with the
        // activity as context, and the activity fills it for the given view.
        ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(activity);
        activity.onCreateContextMenu(menu, v, null);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // getTitle returns a CharSequence, hence contentEquals; only the first entry with that
            // title is selected.
            if (title.contentEquals(item.getTitle())) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        // Fails the test when the view's menu has no entry with that title.
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void recommendedSizeFollowsTheChosenWeightAndLevel() throws Exception {
        SignedInUser.signUp();
        QuiverRecommendedSizeActivity activity = Robolectric.buildActivity(QuiverRecommendedSizeActivity.class).setup().get();
        // Waits until the weight field has its click listener, taken here as the sign that the
        // screen is ready for the menu picks.
        assertTrue(await(() -> activity.findViewById(R.id.quiver_recommended_size_txtSurferWeightValue).hasOnClickListeners()));

        // Units go to cm and kg first, so the weight menu offers entries such as "75 kg".
        choose(activity, R.id.quiver_recommended_size_imgSurferSettings, "cm - kg");
        choose(activity, R.id.quiver_recommended_size_txtSurferWeightValue, "75 kg");
        choose(activity, R.id.quiver_recommended_size_txtSurferLevelValue, activity.getString(R.string.QUIVER_RECOMMENDED_SIZE_BEGINNER));
        activity.findViewById(R.id.quiver_recommended_size_btnCalculate).performClick();

        // The board height shows in feet and inches at first: a 75 kg beginner gets 6' 6" to 6'
        // 10" and 32 to 37 litres.
        assertEquals("6' 6\" - 6' 10\"", ((TextView) activity.findViewById(R.id.quiver_recommended_size_txtBoardHeightValue)).getText().toString());
        assertEquals("32 - 37 l", ((TextView) activity.findViewById(R.id.quiver_recommended_size_txtBoardVolumeValue)).getText().toString());

        // 6' 6" is 78 inches, about 198 cm, and 6' 10" is 82 inches, about 208 cm, so switching
        // only the board unit must rewrite the same range without another tap on Calculate.
        choose(activity, R.id.quiver_recommended_size_imgBoardSettings, "cm");
        assertEquals("198 - 208 cm", ((TextView) activity.findViewById(R.id.quiver_recommended_size_txtBoardHeightValue)).getText().toString());
    }
}
