/*
 * Payment option holding a type, a sort position, amounts and an installment count. Type labels
 * come from a string-array resource, read once through App.instance when the class is initialized,
 * so the application object must exist before PaymentMethod or PaymentType is first used.
 * Instances order two ways: compare sorts by sortOrder and compareTo sorts by type label.
 */
package app.model;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import java.io.Serializable;
import java.util.Comparator;

public class PaymentMethod implements Comparator, Comparable, Serializable
{
	private static final long serialVersionUID = 3335641L;

	/**
	 * Read during static initialization, and each PaymentType constant indexes it by position. The
	 * resource array therefore needs at least 46 entries in matching order, or enum initialization
	 * fails with an index error.
	 */
	public static final String[] paymentNames = App.instance.getResources ().getStringArray (R.array.menu_forma_pgto);

	public PaymentType type;
	public int sortOrder;
	public int baseAmount;
	public int surcharge;
	public int installments;

	public enum PaymentType
	{
		DINHEIRO (paymentNames[0]),
		VISA (paymentNames[1]),
		MASTER (paymentNames[2]),
		VOUCHER (paymentNames[3]),
		ETICKET (paymentNames[4]),
		WAPPA (paymentNames[5]),
		COOPACARD (paymentNames[6]),
		AMEX (paymentNames[7]),
		EVOUCHER (paymentNames[8]),
		VOUCHER_AVULSO (paymentNames[9]),
		CHEQUE (paymentNames[10]),
		CARTAO_DEBITO (paymentNames[11]),
		PAYPAL (paymentNames[12]),
		ELO (paymentNames[13]),
		DINHEIRO_30_OFF (paymentNames[14]),
		DINHEIRO_15_OFF (paymentNames[15]),
		DINHEIRO_50_OFF (paymentNames[16]),
		DINHEIRO_40_OFF (paymentNames[17]),
		VISA_MASTER_15_OFF (paymentNames[18]),
		VISA_MASTER_30_OFF (paymentNames[19]),
		AMEX_15_OFF (paymentNames[20]),
		AMEX_30_OFF (paymentNames[21]),
		ELO_15_OFF (paymentNames[22]),
		ELO_30_OFF (paymentNames[23]),
		VISA_MASTER (paymentNames[24]),
		DINHEIRO_20_OFF (paymentNames[25]),
		VISA_20_OFF (paymentNames[26]),
		MASTER_20_OFF (paymentNames[27]),
		BANESE (paymentNames[28]),
		BANESE_30_OFF (paymentNames[29]),
		DINHEIRO_10_OFF (paymentNames[30]),
		VISA_MASTER_10_OFF (paymentNames[31]),
		VISA_MASTER_20_OFF (paymentNames[32]),
		ELO_10_OFF (paymentNames[33]),
		ELO_20_OFF (paymentNames[34]),
		AMEX_10_OFF (paymentNames[35]),
		AMEX_20_OFF (paymentNames[36]),
		VISA_MASTER_DEBITO (paymentNames[37]),
		VISA_MASTER_DEBITO_30_OFF (paymentNames[38]),
		ELO_DEBITO (paymentNames[39]),
		ELO_DEBITO_30_OFF (paymentNames[40]),
		VISA_MASTER_DEBITO_10_OFF (paymentNames[41]),
		VISA_MASTER_DEBITO_20_OFF (paymentNames[42]),
		ELO_DEBITO_10_OFF (paymentNames[43]),
		ELO_DEBITO_20_OFF (paymentNames[44]),
		PIX (paymentNames[45]),
		;

		public final String label;

		PaymentType (String label)
		{
			this.label = label;
		}

		/**
		 * Returns the resource label, which is also what compareTo obtains through String.valueOf.
		 */
		public String toString ()
		{
			return label;
		}
	}

	public PaymentMethod (int sortOrder, int baseAmount, PaymentType type, int surcharge, int installments)
	{
		this.sortOrder = sortOrder;
		this.baseAmount = baseAmount;
		this.type = type;
		this.surcharge = surcharge;
		this.installments = installments;
	}

	public PaymentMethod ()
	{
	}

	/**
	 * Sorts ascending by sortOrder: for sortOrder 3 against 1 the result is 2, so the first object
	 * sorts after the second. The subtraction holds only while the difference fits in an int.
	 */
	@Override public int compare (Object object1, Object object2)
	{
		final PaymentMethod m1 = (PaymentMethod) object1;
		final PaymentMethod m2 = (PaymentMethod) object2;
		return (m1.sortOrder - m2.sortOrder);
	}

	/**
	 * Sorts alphabetically by label. String.valueOf(m1.type) calls the overridden toString, giving
	 * m1's label, or the text "null" if m1.type is null; this.type must be non-null.
	 */
	@Override public int compareTo (Object object1)
	{
		final PaymentMethod m1 = (PaymentMethod) object1;
		return type.label.compareTo (String.valueOf (m1.type));
	}
}
