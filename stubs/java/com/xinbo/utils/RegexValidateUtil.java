// Stand-in for the com.xinbo.utils helper library, which is not available: email format check.
package com.xinbo.utils;

import java.util.regex.Pattern;

public class RegexValidateUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
