package com.belrolin.synthetic.feed.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogCopyableNode;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;

/**
 * Synthetic-feed trade message. 4 fields: timestamp, price,
 * size, symbol.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IBelrolinTradeMessage extends IRogNode, IRogMessage, IRogCopyableNode<IBelrolinTradeMessage>  {
	/**
	 * Setter to set field: timestamp
	 * @param timestamp  the value to set
	 */
	void setTimestamp(long timestamp);

	/**
	 * Setter to set field: timestamp
	 * @param timestamp  the value to set
	 */
	void setTimestampAsObject(Long timestamp);

	/**
	 * Getter to access field: timestamp
	 * @return returns the value
	 */
	long getTimestamp();

	/**
	 * Getter to access field: timestamp
	 * @return returns the value
	 */
	Long getTimestampAsObject();

	/**
	 * Method to clear field: timestamp
	 */
	void clearTimestamp();

	/**
	 * Method indicates if field: timestamp has a value or not
	 */
	boolean hasTimestamp();

	/**
	 * Setter to set field: price
	 * @param price  the value to set
	 */
	void setPrice(double price);

	/**
	 * Setter to set field: price
	 * @param price  the value to set
	 */
	void setPriceAsObject(Double price);

	/**
	 * Getter to access field: price
	 * @return returns the value
	 */
	double getPrice();

	/**
	 * Getter to access field: price
	 * @return returns the value
	 */
	Double getPriceAsObject();

	/**
	 * Method to clear field: price
	 */
	void clearPrice();

	/**
	 * Method indicates if field: price has a value or not
	 */
	boolean hasPrice();

	/**
	 * Setter to set field: size
	 * @param size  the value to set
	 */
	void setSize(int size);

	/**
	 * Setter to set field: size
	 * @param size  the value to set
	 */
	void setSizeAsObject(Integer size);

	/**
	 * Getter to access field: size
	 * @return returns the value
	 */
	int getSize();

	/**
	 * Getter to access field: size
	 * @return returns the value
	 */
	Integer getSizeAsObject();

	/**
	 * Method to clear field: size
	 */
	void clearSize();

	/**
	 * Method indicates if field: size has a value or not
	 */
	boolean hasSize();

	/**
	 * Setter to set field: symbol
	 * @param symbol  the value to set
	 */
	void setSymbol(String symbol);

	/**
	 * Getter to access field: symbol
	 * @return returns the value
	 */
	String getSymbol();

	/**
	 * Lend the value of field: symbol
	 * @param symbol  the value to lend
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	void lendSymbol(XString symbol);

	/**
	 * Setter to set field: symbol from a long value
	 * @param symbol  the value to set
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	void setSymbolFrom(long symbol);

	/**
	 * Getter to access field: symbol
	 * @param factory  the factory to use to create a mutable symbol value
	 * @return  returns a mutable XString with the value of symbol
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	<T extends XString> T getSymbolTo(IXStringFactory<T> factory);

	/**
	 * Setter to set field: symbol from the content of a given XString
	 * @param symbol  the value to set
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	void setSymbolFrom(XString symbol);

	/**
	 * Copies the symbol into a target XString
	 * @param target  the instance to receive the value
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	void getSymbolTo(XString target);

	/**
	 * Getter to access the symbol field as an XString
	 * @return  the symbol field as an XString
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore()
	XString getSymbolUnsafe();

	/**
	 * Method to clear field: symbol
	 */
	void clearSymbol();

	/**
	 * Method indicates if field: symbol has a value or not
	 */
	boolean hasSymbol();

	
	/**
	 * Narrows the return type of copy() inherited from IRogCopyableNode from IBelrolinTradeMessage
	 * to the concrete BelrolinTradeMessage, so callers need no cast. Four fields are declared here:
	 * timestamp, price, size and symbol. Each has a has/clear state apart from its value.
	 */
	@Override
	BelrolinTradeMessage copy();
	
	/**
	 * Fills a target that the caller supplies instead of returning a new one. The parameter is the
	 * concrete BelrolinTradeMessage, so a reference typed only as the interface must be cast first.
	 */
	void copyInto(BelrolinTradeMessage target);
}
