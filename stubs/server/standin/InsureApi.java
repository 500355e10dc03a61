// Part of the stand-in server (see StandInServer): insuring a car: the city list's file (city.json) and reading a car's papers from a photo (api/v3/ocr/upload).
package standin;

public class InsureApi {
	static void register(final StandInServer server) {
	}
}
