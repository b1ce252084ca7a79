/*
 * Handles the back, exit and next buttons of the speed check screen, branching on the actionType
 * fixed at construction: 0 is back, 1 is exit, and any other value is next. Back and exit first
 * read the view model's mode and current page to send one analytics event, using speed check
 * events in SPEED_CHECK mode and bit finder events otherwise. Back then navigates back, while exit
 * applies the selection and closes the fragment. Next walks the speed check pages Material,
 * Application and AccessoryType in turn. On the last page it saves the load state to the material
 * repository, tracks the chosen selection and finishes the screen.
 */
package app.speedcheck;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.analytics.AnalyticsEvent;

import app.home.items.SpeedCheck;

import hosts.FragmentHost;

import pages.PageItems;
import pages.SpeedCheckPage;

import util.TrackingKt;

import com.selrimex.toolapp.models.SpeedCheckType;
import com.selrimex.toolapp.repos.MaterialRepo;
import com.selrimex.toolapp.ui.fragments.speed_check.SpeedCheckFragment;

import kotlin.NoWhenBranchMatchedException;


public final class SpeedCheckClickListener implements View.OnClickListener {
    /**
     * Fixed per listener and selects the branch in onClick, so one class serves several buttons.
     */
    public final int actionType;
    public final SpeedCheckFragment fragment;

    public SpeedCheckClickListener(SpeedCheckFragment speedCheckFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = speedCheckFragment;
    }

    @Override
    public final void onClick(View v) {
        // The mode is compared against this value below: SPEED_CHECK picks speed check events, and
        // any other mode picks bit finder events.
        SpeedCheckType type = SpeedCheckType.SPEED_CHECK;
        int actionType = this.actionType;
        SpeedCheck.SpeedCheckSelection selection = null;
        Object value = null;
        switch (actionType) {
            case 0:
                {
                    // Back: track the page that is left, then go back.
                    AnalyticsEvent.ActionEvent event;
                    // pageItems may hold no value yet; in that case value stays null, no event
                    // matches, and the back still happens.
                    if (fragment.getViewModel().speedCheckType == type) {
                        PageItems pageItems = fragment.getViewModel().pageItems.getValue();
                        if (pageItems != null) {
                            value = pageItems.page;
                        }
                        // Only the Application and AccessoryType pages have back events, so
                        // leaving from Material sends nothing.
                        if (Intrinsics.areEqual(value, SpeedCheckPage.Application.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.SpeedCheckApplicationBack.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.AccessoryType.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.SpeedCheckAccessoryTypeBack.instance;
                            TrackingKt.trackEvent(event);
                        }
                    } else {
                        PageItems pageItems = fragment.getViewModel().pageItems.getValue();
                        if (pageItems != null) {
                            value = pageItems.page;
                        }
                        if (Intrinsics.areEqual(value, SpeedCheckPage.Application.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.BitFinderApplicationScreenBack.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.AccessoryType.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.BitFinderAccessoryTypeScreenBack.instance;
                            TrackingKt.trackEvent(event);
                        }
                    }
                    // Tracking comes first, so the event uses the page that was read before going
                    // back.
                    fragment.onBackPressed();
                    return;
                }
            case 1:
                {
                    // Exit: track the page that is left, apply the selection and close.
                    AnalyticsEvent.ActionEvent event;
                    if (fragment.getViewModel().speedCheckType == type) {
                        PageItems pageItems = fragment.getViewModel().pageItems.getValue();
                        if (pageItems != null) {
                            value = pageItems.page;
                        }
                        // In speed check mode each of the three pages has its own exit event; an
                        // empty or unknown page sends none.
                        if (Intrinsics.areEqual(value, SpeedCheckPage.Material.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.SpeedCheckMaterialExit.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.Application.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.SpeedCheckApplicationExit.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.AccessoryType.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.SpeedCheckAccessoryTypeExit.instance;
                            TrackingKt.trackEvent(event);
                        }
                    } else {
                        PageItems pageItems = fragment.getViewModel().pageItems.getValue();
                        if (pageItems != null) {
                            value = pageItems.page;
                        }
                        if (Intrinsics.areEqual(value, SpeedCheckPage.Material.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.BitFinderMaterialScreenBack.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.Application.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.BitFinderApplicationScreenExit.instance;
                            TrackingKt.trackEvent(event);
                        } else if (Intrinsics.areEqual(value, SpeedCheckPage.AccessoryType.INSTANCE)) {
                            event = AnalyticsEvent.ActionEvent.BitFinderAccessoryTypeScreenExit.instance;
                            TrackingKt.trackEvent(event);
                        }
                    }
                    // The selection is applied before finishScreen, so it is in place when the
                    // screen closes.
                    fragment.getViewModel().applySelection();
                    fragment.finishScreen();
                    return;
                }
            default:
                {
                    // Next: advance through the pages, or finish once the last one is done.
                    // Both bit-find types close through the host instead of finishScreen; a null
                    // host does nothing.
                    if (fragment.getViewModel().speedCheckType != SpeedCheckType.BIT_FIND_TYPE && fragment.getViewModel().speedCheckType != SpeedCheckType.BIT_FIND_TYPE_ALL) {
                        // Any mode other than SPEED_CHECK and the two bit-find types skips paging
                        // and finishes the screen at once.
                        if (fragment.getViewModel().speedCheckType == type) {
                            SpeedCheckViewModel viewModel = fragment.getViewModel();
                            SpeedCheckPage currentPage = viewModel.currentPage.getValue();
                            // A page with no value yet counts as the first page, Material.
                            if (currentPage == null) {
                                currentPage = SpeedCheckPage.Material.INSTANCE;
                            }
                            boolean onMaterialPage = Intrinsics.areEqual(currentPage, SpeedCheckPage.Material.INSTANCE);
                            int finished = 0;
                            SpeedCheckPage nextPage;
                            // Example: on Material, next sets Application and returns; on
                            // Application it sets AccessoryType and returns; only on AccessoryType
                            // does the flow finish.
                            if (onMaterialPage) {
                                nextPage = SpeedCheckPage.Application.INSTANCE;
                                viewModel.setPage(nextPage);
                            } else if (!Intrinsics.areEqual(currentPage, SpeedCheckPage.Application.INSTANCE)) {
                                if (!Intrinsics.areEqual(currentPage, SpeedCheckPage.AccessoryType.INSTANCE)) {
                                    // A page outside the three known ones throws
                                    // NoWhenBranchMatchedException instead of closing.
                                    throw new NoWhenBranchMatchedException();
                                }
                                MaterialRepo materialRepo = viewModel.materialRepo;
                                SpeedCheck loadState = viewModel.loadState;
                                // Throws when loadState is null, before the repository is touched.
                                Intrinsics.checkNotNullParameter(loadState, "<set-?>");
                                // Hands the view model's current load state to the repository
                                // before the screen closes.
                                materialRepo.state = loadState;
                                finished = 1;
                            } else {
                                nextPage = SpeedCheckPage.AccessoryType.INSTANCE;
                                viewModel.setPage(nextPage);
                            }
                            // finished is set only on the last page, so the earlier steps stay on
                            // the screen.
                            if (finished == 0) {
                                return;
                            }
                            SpeedCheck state = fragment.getViewModel().loadState;
                            // Only a SpeedCheckSelection state carries the three titles; any other
                            // state finishes without a selection event.
                            if (state instanceof SpeedCheck.SpeedCheckSelection) {
                                selection = (SpeedCheck.SpeedCheckSelection) state;
                                value = selection;
                            }
                            // value was null on entry to this branch, so it is non-null here only
                            // when selection has just been set.
                            if (value != null) {
                                // The event carries the material, application and type titles of
                                // the chosen selection.
                                TrackingKt.trackEvent(new AnalyticsEvent.ActionEvent.SpeedCheckSelection(selection.material.title, selection.application.title, selection.type.title));
                            }
                        }
                        fragment.finishScreen();
                    } else {
                        FragmentHost host = fragment.host;
                        if (host != null) {
                            host.close();
                        }
                    }
                    return;
                }
        }
    }
}
