/*
 * Pairs a billing response code with a message that carries the code's description. Only code 0
 * counts as success.
 */
package renteren.srdeveloper88.unityGooglePlugIn.util;

// Lo que responde la facturación: el código de respuesta y su descripción
public class IabResult {
	private static final String[] DESCRIPTIONS = {"OK", "User Canceled", "Service Unavailable",
			"Billing Unavailable", "Item Unavailable", "Developer Error", "Error", "Item Already Owned",
			"Item Not Owned"};

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Codes 0 to 8 index DESCRIPTIONS. Any other code, for example -1003, reads "IabHelper
		// error -1003".
		String description = response >= 0 && response < DESCRIPTIONS.length ? DESCRIPTIONS[response]
				: "IabHelper error " + response;
		this.message = message + " (response: " + description + ")";
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
