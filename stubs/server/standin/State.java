// Part of the stand-in server (see StandInServer): the members it knows, their sessions and the SMS codes it issued.
// Each area's endpoints keep the rest of their state in their own class.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
	private final Random random = new Random();
	private final Map<String, Member> membersByPhone = new LinkedHashMap<String, Member>();
	private final Map<String, String> authCodes = new LinkedHashMap<String, String>();

	public static class Member {
		public int id;
		public String phone;
		public String session;
		public int newMsgCount;
		public String oldSessionid;
		/** The member's cars, each as the app's CarEntity (id, platesNumber, ownerName, ...). */
		public final List<JsonObject> cars = new ArrayList<JsonObject>();
	}

	/** Issues a new SMS code for a phone. The SMS gateway is not rebuilt: the code is printed, and a test may ask for it. */
	public synchronized String issueCode(String phone) {
		return issueCode(phone, 6);
	}

	/** The older version's codes have 4 digits. */
	public synchronized String issueCode(String phone, int digits) {
		String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
		authCodes.put(phone, code);
		System.out.println("stand-in server: SMS code for " + phone + " is " + code);
		return code;
	}

	public synchronized String lastCode(String phone) {
		return authCodes.get(phone);
	}

	/** Logs a member in with the code issued for the phone, creating the member on first login; null for a wrong code. */
	public synchronized Member login(String phone, String code) {
		if (code == null || !code.equals(authCodes.get(phone))) {
			return null;
		}
		authCodes.remove(phone);
		Member member = membersByPhone.get(phone);
		if (member == null) {
			member = new Member();
			member.id = membersByPhone.size() + 1;
			member.phone = phone;
			membersByPhone.put(phone, member);
		}
		member.session = UUID.randomUUID().toString();
		return member;
	}

	public synchronized Member memberBySession(String session) {
		for (Member member : membersByPhone.values()) {
			if (session != null && session.equals(member.session)) {
				return member;
			}
		}
		return null;
	}

	public synchronized Member memberById(long id) {
		for (Member member : membersByPhone.values()) {
			if (member.id == id) {
				return member;
			}
		}
		return null;
	}

	/** Ends a member's session, as when the account logs in elsewhere. */
	public synchronized void expire(String phone) {
		Member member = membersByPhone.get(phone);
		if (member != null) {
			member.session = null;
		}
	}
}
