/*
 * Job tests of the courses home. coursesHome starts the main screen, waits for the sports types
 * and districts, then hosts ClassFragment and waits until the seed's two courses are listed. pick
 * drives the filter bar by opening a tab and clicking one option row, then polls the course names
 * read by courses. The tests chain picks so each filter works on the result of the last, and
 * choosing a city brings the full list back.
 */
package com.evmetix.qsports.activity.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.city.CityChoose;
import com.evmetix.qsports.entities.ClassEntity;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.fragment.ClassFragment;
import com.evmetix.qsports.widget.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CourseJobsTest extends AppTestBase {

	/** The app's start, then the courses home in the app's fragment host, as a host would add it. */
	static MainActivity coursesHome() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		final QSportsApplication app = QSportsApplication.getInstance();
		// The fragment is added only once both are loaded, so it is built with them in place.
		await("sports types and districts", () -> app.getNestedCache().get("运动类型") != null && app.subRegions.size() > 0);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassFragment()).commit();
		// findViewById gives null until the fragment's view exists, hence the null check before
		// the count.
		await("courses", () -> list(main, R.id.class_class_list) != null && list(main, R.id.class_class_list).getCount() == 2);
		return main;
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static List<String> courses(Activity a) {
		List<String> names = new ArrayList<String>();
		ListView list = list(a, R.id.class_class_list);
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((ClassEntity) list.getItemAtPosition(i)).getCourse_name());
		}
		return names;
	}

	/** Opens filter tab i, picks its option at position pos and waits for the courses shown. */
	static void pick(final Activity a, int tab, int pos, final String expected) throws Exception {
		((ExpandTabView) a.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		ListView options = (ListView) popup().findViewById(R.id.lv_left);
		// getView builds a fresh row and clicks that row's own listener, not the list's item
		// listener; the wait then compares the names' toString, e.g. "[篮球公益课]".
		options.getAdapter().getView(pos, null, options).performClick();
		await("courses " + expected, () -> courses(a).toString().equals(expected));
	}

	@Test
	public void coursesHomeSwitchesBetweenCoursesAndCoaches() throws Exception {
		final MainActivity main = coursesHome();
		click(main, R.id.teacher_tab);
		// The toggle shows only on the coaches tab, and the coach list stays hidden until the
		// toggle is tapped.
		assertEquals(View.VISIBLE, main.findViewById(R.id.toggle_teacher_list).getVisibility());
		final ListView coaches = list(main, R.id.teacher_pull_list);
		assertEquals(View.GONE, coaches.getVisibility());
		click(main, R.id.toggle_teacher_list);
		assertEquals(View.VISIBLE, coaches.getVisibility());
		await("coaches", () -> coaches.getCount() == 1);
		assertEquals("李教练", ((Teacher8201006) coaches.getItemAtPosition(0)).getName());
		click(main, R.id.class_class_tab);
		assertEquals(View.GONE, main.findViewById(R.id.toggle_teacher_list).getVisibility());
	}

	@Test
	public void browseCoursesByPriceTypeSportAndRegion() throws Exception {
		MainActivity main = coursesHome();
		assertEquals("[羽毛球入门班, 篮球公益课]", courses(main).toString());
		// Filters add up: the price sort, then free only, then coach courses, each applied on top
		// of the last.
		pick(main, 2, 2, "[篮球公益课, 羽毛球入门班]"); // 价格从低到高
		pick(main, 2, 1, "[篮球公益课]"); // 免费
		pick(main, 3, 2, "[篮球公益课]"); // 教练课程
		pick(main, 1, 7, "[]"); // 羽毛球 (names in the order of the codes as strings): no free coach course of it
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
		pick(main, 1, 5, "[篮球公益课]"); // 篮球
		pick(main, 0, 3, "[]"); // 岳麓区
		pick(main, 0, 1, "[篮球公益课]"); // 芙蓉区
		assertEquals(View.GONE, main.findViewById(R.id.empty_layout).getVisibility());
		// Once the first city is chosen, the list shows both courses again.
		click(main, R.id.text_city);
		CityChoose choose = next(main, CityChoose.class);
		ListView cities = list(choose, R.id.city_listview);
		await("cities", () -> cities.getCount() > 0);
		cities.performItemClick(null, 0, 0);
		await("all courses again", () -> courses(main).toString().equals("[羽毛球入门班, 篮球公益课]"));
	}
}
