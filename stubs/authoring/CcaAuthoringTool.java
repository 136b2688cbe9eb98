/*
 * Stand-in for the authoring tool that hosted the cca engine; it is not part of the player. It does the tool's part on
 * a course that CcaSampleCourse wrote:
 *   - it names the cca player's resource folder (001_zenvinor/cca) for every cca player (ScpPlayer.setBaseUrl);
 *   - it renders the course's pages: CCAPageRenderer.launch opens the start page in a window of its own, and a
 *     renderer in the tool's window shows a page by its name (p2 unless another is given);
 *   - its Next button moves the tool's renderer on: PageNavigator.advance shows the page that the page shown names
 *     as its next (none after i1 and ts);
 *   - it audits the course's pages: PageOverrunChecker says for each page, as the renderer shows it, where its text
 *     runs past its room (p2's stem: "in stem or prompt"), or nothing;
 *   - it fits a caption: CaptionManager puts a short and a long text into the course's caption component and says
 *     whether each takes more than one line;
 *   - it opens the course's preview: it publishes (copies) the course folder into plugins/synergy/players/scp/<course
 *     id>/ under the working directory, where ScpPlayer finds it, and ScpPlayer runs the system browser (mozilla)
 *     with the course's URL.
 *
 * java authoring.CcaAuthoringTool <course folder> [page]
 */
package authoring;

import com.zenvinor.cca.audit.PageOverrunChecker;
import com.zenvinor.cca.player.ScpPlayer;
import com.zenvinor.cca.synergy.PageNavigator;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;
import com.zenvinor.cca.synergy.player.CaptionManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CcaAuthoringTool {

    public static final String PLAYER_FOLDER = "001_zenvinor/cca";
    public static final String SHORT_CAPTION = "Select Next to go on.";
    public static final String LONG_CAPTION = "The subject line of a message names its topic, so that the people who "
            + "receive it can tell at a glance what it is about and whether they need to read it now.";

    /** The course folder as the renderer takes it: a file URL without a closing slash. */
    public static String courseUrl(File folder) {
        String url = folder.getAbsoluteFile().toURI().toString();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The caption rows of the course's caption component: collection folder, component key, adapter. */
    public static String[][] captionAssets(String course) {
        return new String[][] { { course + "/output/" + CcaSampleCourse.COURSE, "caption", "" } };
    }

    /** The pages of the sample course. */
    public static final String[] PAGES = { "p1", "p2", "i1", "q1", "q2", "ts" };

    /** Course id, caption text item, language and culture. */
    public static final String[] CAPTION_PARAMETERS = { CcaSampleCourse.COURSE, "cap1", "en", "US" };

    /**
     * Adds the tool's Next button to its window, below the renderer made last: it advances a navigator of that
     * renderer's player.
     */
    public static Button addNext(Frame tool) {
        final PageNavigator navigator = new PageNavigator();
        Button next = new Button("Next");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                navigator.advance();
            }
        });
        tool.add(next, BorderLayout.SOUTH);
        tool.validate();
        return next;
    }

    /** Copies the folder, with all it holds, to the folder to. */
    static void publish(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        for (int i = 0; i < files.length; i++) {
            File copy = new File(to, files[i].getName());
            if (files[i].isDirectory()) {
                publish(files[i], copy);
                continue;
            }
            Files.copy(files[i].toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: CcaAuthoringTool <course folder> [page]");
            return;
        }
        String course = courseUrl(new File(args[0]));
        String page = args.length > 1 ? args[1] : "p2";
        ScpPlayer.setBaseUrl(new File(PLAYER_FOLDER).getAbsoluteFile().toURI().toURL());

        CCAPageRenderer.launch(new String[] { course });

        Frame tool = new Frame("Authoring tool");
        tool.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        tool.setBounds(820, 0, 800, 600);
        Panel place = new Panel(null);
        tool.add(place);
        tool.setVisible(true);
        CCAPageRenderer renderer = new CCAPageRenderer(place, "", course);
        addNext(tool);
        PageOverrunChecker checker = new PageOverrunChecker();
        for (int i = 0; i < PAGES.length; i++) {
            renderer.showPage(course, CcaSampleCourse.COURSE + "/" + PAGES[i], "");
            String overrun = checker.checkPage(renderer.getCurrentPage());
            System.out.println("overrun audit of " + PAGES[i] + ": " + (overrun.length() > 0 ? overrun : "none"));
        }
        renderer.showPage(course, CcaSampleCourse.COURSE + "/" + page, "");

        CaptionManager captions = CaptionManager.getInstance(course, CcaSampleCourse.COURSE);
        String key = captions.registerCaption(captionAssets(course), CAPTION_PARAMETERS);
        System.out.println("short caption takes more than one line: " + captions.setCaptionText(key, SHORT_CAPTION));
        System.out.println("long caption takes more than one line: " + captions.setCaptionText(key, LONG_CAPTION));

        publish(new File(args[0]), new File("plugins/synergy/players/scp/" + CcaSampleCourse.COURSE));
        ScpPlayer preview = ScpPlayer.getInstance(tool, "en", CcaSampleCourse.COURSE);
        preview.activate();
        preview.showDocument(new URL(course + "/"), "_blank");
    }
}
