/*
 * Checks the plain helpers in AppUtils and StringUtils: phone masking as digits are typed, phone
 * and PIN validation, date formatting and parsing in the stored day/month/year pattern, and
 * where-clause building that quotes text values. Each test calls the helper directly and compares
 * the exact text or value it returns.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.text.StringUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

	/**
	 * Dates are stored in this pattern and it is used both ways, so formatting and then parsing
	 * must give back the same instant.
	 */
	private static final String DB_PATTERN = "dd/MM/yyyy HH:mm:ss";

	@Test
	public void formatPhoneMasksLandlineAndMobile() {
		assertEquals("(11) 9876-5432", AppUtils.formatPhone("1198765432"));
		assertEquals("(11) 98765-4321", AppUtils.formatPhone("11987654321"));
		// Already masked text (the sign-up field has the mask) keeps its form.
		assertEquals("(11) 98765-4321", AppUtils.formatPhone("(11) 98765-4321"));
	}

	@Test
	public void formatPhoneWhileTypingAndOutOfRange() {
		assertEquals("", AppUtils.formatPhone(null));
		assertEquals("(1", AppUtils.formatPhone("1"));
		assertEquals("(11) 987", AppUtils.formatPhone("11987"));
		// Twelve digits fit neither mask, so the text comes back as typed.
		assertEquals("119876543210", AppUtils.formatPhone("119876543210"));
	}

	@Test
	public void validPhoneIsTenOrElevenDigitsAsTheLoginStripsIt() {
		// Taking the parentheses, dash and space out of the mask leaves 11987654321, the eleven
		// digits the validator accepts.
		String stripped = AppUtils.formatPhone("11987654321").replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
		assertTrue(AppUtils.isValidPhone(stripped));
		assertTrue(AppUtils.isValidPhone("1198765432"));
		assertFalse(AppUtils.isValidPhone("119876543"));
		assertFalse(AppUtils.isValidPhone("(11) 98765-4321"));
		assertFalse(AppUtils.isValidPhone(null));
	}

	@Test
	public void pinIsExactlyFourDigits() {
		assertTrue(AppUtils.isValidPin("0427"));
		assertFalse(AppUtils.isValidPin("042"));
		assertFalse(AppUtils.isValidPin("04a7"));
		assertFalse(AppUtils.isValidPin("04270"));
		assertFalse(AppUtils.isValidPin(null));
	}

	@Test
	public void dateRoundTripsInTheStoredPattern() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the milliseconds, so the parsed date, which the pattern keeps only to the
		// second, equals the one set.
		c.clear();
		c.set(2021, Calendar.MARCH, 5, 14, 7, 9);
		String text = AppUtils.formatDate(c.getTime(), DB_PATTERN);
		assertEquals("05/03/2021 14:07:09", text);
		assertEquals(c.getTime(), AppUtils.parseDate(text, DB_PATTERN));
		assertEquals("14:07", AppUtils.formatDate(AppUtils.parseDate(text, DB_PATTERN), "HH:mm"));
	}

	@Test
	public void badOrMissingDateGivesNullOrEmpty() {
		assertNull(AppUtils.parseDate("ontem", DB_PATTERN));
		assertNull(AppUtils.parseDate(null, DB_PATTERN));
		assertEquals("", AppUtils.formatDate((Date) null, DB_PATTERN));
	}

	@Test
	public void whereEqualsQuotesAndEscapesTheValue() {
		assertEquals("corridaId='12'", StringUtils.whereEquals("corridaId=", "12"));
		// Each single quote in the value is doubled and the whole is wrapped in quotes, so the
		// injected text stays one literal.
		assertEquals("corridaId='1'' OR ''1''=''1'", StringUtils.whereEquals("corridaId=", "1' OR '1'='1"));
		// The int form appends the number bare, without quotes.
		assertEquals("_id=7", StringUtils.whereEqualsInt("_id=", 7));
	}
}
