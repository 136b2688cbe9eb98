package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.ItemAwtHolder;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.assess.accessibility.AccessibleIndexItem;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.TextPageItem;
import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.cca.io.courseinterface.ItemSettings;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.GridBagConstraints;

/**
 * The index page of a test: below the containers of its template, a header with the test's title
 * and a question list with a row for each of the test's questions (AssessIndexBase), which shows
 * the question's page. The page fills the list each time it is shown (populatePage).
 */
public class AssessPageBase extends PageAwt implements ItemAwtHolder {

	/**
	 * The page's header: the test's title.
	 */
	protected TextPageItem headerItem = null;

	private ContainerAwt questionList = null;

	protected void createContainers(PageItemData[] items) {
		super.createContainers(items);
		BasicItemData header = new BasicItemData();
		header.setAttribute("id", "assess_header");
		header.setType("text_item");
		headerItem = (TextPageItem)ComponentFactory.create(header);
		ContainerSettings list = new ContainerSettings();
		list.setAttribute("id", "assess_question_list");
		questionList = (ContainerAwt)ComponentFactory.create(list);
		childItems.addElement(headerItem);
		childItems.addElement(questionList);
	}

	/**
	 * The container of the rows of the test's questions.
	 */
	public ContainerAwt getQuestionList() {
		return questionList;
	}

	/**
	 * Shows the test's title, and a row for each of its questions in place of the rows shown
	 * before: "Question 1", "Question 2", ...
	 */
	public void populatePage() {
		CourseInfo courseInfo = getNavigationMgr().getCourseInfo();
		headerItem.setText(courseInfo.getTitle());
		questionList.removeAll();
		questionList.getChildComponents().removeAllElements();
		PageAwt[] pages = courseInfo.getPages();
		GridBagConstraints c = questionList.getGridBagConstraints();
		for(int i = 0; i < pages.length; i++) {
			ItemSettings row = new ItemSettings();
			row.setAttribute("id", "assess_question_" + (i + 1));
			row.setText(PlayerContext.getString("M_Question") + " " + (i + 1));
			if(pages[i].getPageData() != null) {
				row.setAttribute("target", pages[i].getPageData().getPageName());
			}
			AssessIndexBase item = new AccessibleIndexItem();
			item.setupItem(row);
			questionList.getChildComponents().addElement(item);
			questionList.add(item, c);
		}
		validate();
	}
}
