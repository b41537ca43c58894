/*
 * Checks StringUtil's rules for mobile numbers, emptiness and identity numbers against fixed
 * samples, trying each rule just inside and just outside its limits.
 */
package com.norlatro.zhimaiquan.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks of login, register and the course sign-up form. */
public class StringUtilTest {

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(StringUtil.isMobile("13800138000"));
		assertFalse(StringUtil.isMobile("23800138000"));
		// Ten and twelve digits both fail, so the length must be exactly eleven.
		assertFalse(StringUtil.isMobile("1380013800"));
		assertFalse(StringUtil.isMobile("138001380001"));
		// Eleven characters with a letter in the last place still fail: every character must be a
		// digit.
		assertFalse(StringUtil.isMobile("1380013800a"));
		assertFalse(StringUtil.isMobile(null));
	}

	@Test
	public void onlyNullOrNoCharactersCountAsEmpty() {
		assertTrue(StringUtil.isNullOrEmpty(null));
		assertTrue(StringUtil.isNullOrEmpty(""));
		assertFalse(StringUtil.isNullOrEmpty("a"));
	}

	@Test
	public void identityNumberNeedsItsCheckCodeAndARealBirthDate() {
		assertTrue(StringUtil.personIdValidation("11010519491231002X"));
		// A lowercase x is accepted as the check character, the same as X.
		assertTrue(StringUtil.personIdValidation("11010519491231002x"));
		assertTrue(StringUtil.personIdValidation("440304199001011233"));
		// wrong check code
		assertFalse(StringUtil.personIdValidation("440304199001011234"));
		// 1990-02-30 does not exist (check code right for these digits)
		assertFalse(StringUtil.personIdValidation("440304199002301232"));
		// Seventeen characters, one short of eighteen, fail before any check code or date is
		// considered.
		assertFalse(StringUtil.personIdValidation("44030419900101123"));
		assertFalse(StringUtil.personIdValidation(null));
	}
}
