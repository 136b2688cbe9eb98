/*
 * Stand-in for the script of the web page that hosted the assessment applet (UAE). It is not part of the program: it
 * loads UAE in the browser stand-in with the files of 001_zenvinor/uae and an assessment, makes the page script's calls
 * (set-up, uaeinitialize, front page, questions, Done, finish, report) and prints each page as text.
 *
 * java host.UaePageScript <assessment rule.xml> <mode> [answer ...]
 *
 * One answer a question, as the page passes it to UAESetResponse: option numbers ("2", "1|3"), or blank,option pairs
 * for a fill-in item ("1,1|2,2"). An empty answer ("") is Done with nothing chosen.
 */
package host;

import java.io.File;
import java.util.Hashtable;

import com.zenvinor.legacy.uae.UAE;

public class UaePageScript {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("usage: UaePageScript <assessment rule.xml> <mode> [answer ...]");
            return;
        }
        File base = new File("001_zenvinor/uae").getAbsoluteFile();
        Hashtable params = new Hashtable();
        params.put("playerbasens", base.toURI().toString());
        params.put("lopath", new File(args[0]).getAbsolutePath());
        params.put("mode", args[1]);
        BrowserHost host = new BrowserHost("com.zenvinor.legacy.uae.UAE", base.toURI().toURL(),
                new File(base, "startpage.html").toURI().toURL(), params);
        host.open();
        UAE uae = (UAE) host.getApplet();
        uae.UAESetLanguage("en");
        uae.UAESetMode(args[1]);
        uae.UAESetStudentName("Learner");
        if (!uae.uaeinitialize()) {
            System.out.println("uaeinitialize failed, error " + uae.UAEGetLastError());
            host.close();
            System.exit(1);
        }
        print("Front page", uae.uaegeneratetemplate("frontpage"));
        uae.UAEStartNewAssessment();
        for (int i = 2; ; i++) {
            print("Question page", uae.uaegeneratetemplate("question"));
            String answer = i < args.length ? args[i] : "";
            System.out.println("Done with answer \"" + answer + "\"");
            uae.UAESetResponse(answer);
            System.out.println("Feedback: " + uae.UAEGetFeedback(answer));
            if (!uae.UAEIsThereNextQuestion()) {
                break;
            }
            uae.UAENextQuestion();
        }
        uae.UAEFinish();
        System.out.println("Overall score: " + uae.UAEGetOverallProgress() + "%");
        print("Report", uae.UAEGetReport("html"));
        host.close();
        System.exit(0);
    }

    /** Prints a page as text: tags dropped, blank lines left out, form fields shown in brackets. */
    private static void print(String title, String html) {
        System.out.println("---- " + title);
        String text = html.replaceAll("(?s)<head>.*</head>", "")
                .replaceAll("<input type=\"(\\w+)\" name=\"([^\"]*)\"( value=\"([^\"]*)\")?[^>]*>", "[$1 $2 $4] ")
                .replaceAll("</td>", " ").replaceAll("<[^>]*>", "").replaceAll("\n\\s*\n", "\n").trim();
        System.out.println(text);
    }
}
