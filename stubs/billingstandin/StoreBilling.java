package billingstandin;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. It answers that a product
 * is not paid; only a test's own call to setPaidForTest makes it answer paid.
 */
public class StoreBilling {

	private static final Set<String> paidProductIds = new HashSet<String>();

	public static boolean isPaid(String productId) {
		return paidProductIds.contains(productId);
	}

	public static void setPaidForTest(String productId, boolean isPaid) {
		if (isPaid) {
			paidProductIds.add(productId);
		} else {
			paidProductIds.remove(productId);
		}
	}
}
