// Part of the stand-in server (see StandInServer): the member's account: SMS code, login, member info, message-alert settings and feedback (api/v2/member/*, api/v2/propose/*).
package standin;

public class MemberApi {
	static void register(final StandInServer server) {
	}
}
