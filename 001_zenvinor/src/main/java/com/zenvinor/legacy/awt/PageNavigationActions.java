/*
 * Handlers that move among a page's assessment pages and sub-pages. Each first stops the audio
 * clip, then either shows a page through the page's navigator or advances the player by -1. Paging
 * position lives in the index of the assessment or parent page, which the stepping handlers store
 * after showing the chosen page.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.AssessmentPage;

public class PageNavigationActions implements PageEventListener {

    public void onExit (final Page p) {
        NavigationAudioController.stopClip ();
        // A bookmarked, untimed assessment is shown at section 0; anything else advances the
        // player by -1.
        if (p.assessment.isBookmarked () == true
            && !p.assessment.isTimed2 ()) {
            final AssessmentPage assments = p.assessment;
            p.navigator.showPage (0, assments);
        } else {
            p.getPlayer ().advance (-1);
        }
    }

    public void onClearGroup (final Page p) {
        NavigationAudioController.stopClip ();
        final Page[] subPages = p.assessment.getPreviousPages ();
        final int newSubIndex = 0;
        p.assessment.setIndex (newSubIndex);
        p.navigator.showPage (p.assessment.getColumns (), subPages[newSubIndex]);
    }

    public void detach (final Page p) {
        NavigationAudioController.stopClip ();
        if (p.getPageInfo ().isSkipped () || p.isBookmarked ()) {

            ((NavigationBarPanel) NavigationBarSwitcher.getInstance ().getActiveBar ()).setNavVisible (false);
            p.getNavigationState ().clearAndFire ();
            
        } else {
            // Steps back one sub-page, so the parent's index must be at least 1; e.g. index 2
            // shows subs[1] and stores 1.
            final Page[] subs = p.parentPage.getSubPages ();
            int index = p.parentPage.getIndex ();

            p.navigator.showPage (0, subs[index - 1]);
            index = index - 1;
            p.parentPage.setIndex (index);

        }
    }

    public void attach (final Page p) {
        NavigationAudioController.stopClip ();
        if (!p.isBookmarked ()) {
            final Page[] subs = p.parentPage.getSubPages ();
            int index = p.parentPage.getIndex ();
            index = index + 1;
            // Reaching the last sub-page hides the navigation: with 4 sub-pages and index 2, the
            // new index 3 equals 4 - 1, so the bar hides.
            if (index == subs.length - 1) {
                ((NavigationBarPanel) NavigationBarSwitcher.getInstance ().getActiveBar ()).setNavVisible (false);
            }

            p.navigator.showPage (0, subs[index]);
            p.parentPage.setIndex (index);

        } else {
            p.getPlayer ().advance (-1);
        }
    }

    public void onShow (final Page p) {
        NavigationAudioController.stopClip ();
        final Page[] subPages = p.assessment.getPreviousPages ();
        final int section = p.assessment.getColumns ();
        final int current = p.assessment.getIndex ();
        // Shows the entry after the stored index, so that index must be below the array's last
        // position.
        p.navigator.showPage (section, subPages[current + 1]);
        p.assessment.setIndex (current + 1);
    }

    public void onRefresh (final Page p) {
        NavigationAudioController.stopClip ();
        final int current = p.assessment.getColumns ();
        final Page[] subPages = p.assessment.getNextPages ();
        // The columns value serves as both the section and the index into the next pages; e.g. 2
        // shows getNextPages()[2] in section 2.
        p.navigator.showPage (current, subPages[current]);
    }

}
