package com.belrolin.synthetic.feed.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogCopyableNode;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;

/**
 * Quote message (6 fields: timestamp, bid_price, ask_price,
 * bid_size, ask_size, symbol).
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IBelrolinQuoteMessage extends IRogNode, IRogMessage, IRogCopyableNode<IBelrolinQuoteMessage>  {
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
	 * Setter to set field: bid_price
	 * @param bidPrice  the value to set
	 */
	void setBidPrice(double bidPrice);

	/**
	 * Setter to set field: bid_price
	 * @param bidPrice  the value to set
	 */
	void setBidPriceAsObject(Double bidPrice);

	/**
	 * Getter to access field: bid_price
	 * @return returns the value
	 */
	double getBidPrice();

	/**
	 * Getter to access field: bid_price
	 * @return returns the value
	 */
	Double getBidPriceAsObject();

	/**
	 * Method to clear field: bid_price
	 */
	void clearBidPrice();

	/**
	 * Method indicates if field: bid_price has a value or not
	 */
	boolean hasBidPrice();

	/**
	 * Setter to set field: ask_price
	 * @param askPrice  the value to set
	 */
	void setAskPrice(double askPrice);

	/**
	 * Setter to set field: ask_price
	 * @param askPrice  the value to set
	 */
	void setAskPriceAsObject(Double askPrice);

	/**
	 * Getter to access field: ask_price
	 * @return returns the value
	 */
	double getAskPrice();

	/**
	 * Getter to access field: ask_price
	 * @return returns the value
	 */
	Double getAskPriceAsObject();

	/**
	 * Method to clear field: ask_price
	 */
	void clearAskPrice();

	/**
	 * Method indicates if field: ask_price has a value or not
	 */
	boolean hasAskPrice();

	/**
	 * Setter to set field: bid_size
	 * @param bidSize  the value to set
	 */
	void setBidSize(int bidSize);

	/**
	 * Setter to set field: bid_size
	 * @param bidSize  the value to set
	 */
	void setBidSizeAsObject(Integer bidSize);

	/**
	 * Getter to access field: bid_size
	 * @return returns the value
	 */
	int getBidSize();

	/**
	 * Getter to access field: bid_size
	 * @return returns the value
	 */
	Integer getBidSizeAsObject();

	/**
	 * Method to clear field: bid_size
	 */
	void clearBidSize();

	/**
	 * Method indicates if field: bid_size has a value or not
	 */
	boolean hasBidSize();

	/**
	 * Setter to set field: ask_size
	 * @param askSize  the value to set
	 */
	void setAskSize(int askSize);

	/**
	 * Setter to set field: ask_size
	 * @param askSize  the value to set
	 */
	void setAskSizeAsObject(Integer askSize);

	/**
	 * Getter to access field: ask_size
	 * @return returns the value
	 */
	int getAskSize();

	/**
	 * Getter to access field: ask_size
	 * @return returns the value
	 */
	Integer getAskSizeAsObject();

	/**
	 * Method to clear field: ask_size
	 */
	void clearAskSize();

	/**
	 * Method indicates if field: ask_size has a value or not
	 */
	boolean hasAskSize();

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
	 * Narrows the return type of copy() inherited from IRogCopyableNode from IBelrolinQuoteMessage
	 * to the concrete BelrolinQuoteMessage, so callers get the concrete type without a cast. Six
	 * fields are declared here: timestamp, bid_price, ask_price, bid_size, ask_size and symbol.
	 * Each has a has/clear state apart from its value. Symbol is reachable as a String and as an
	 * XString through the lend, getSymbolTo and getSymbolUnsafe accessors.
	 */
	@Override
	BelrolinQuoteMessage copy();
	
	/**
	 * Unlike copy(), this fills a target that the caller supplies. The parameter is the concrete
	 * BelrolinQuoteMessage rather than the interface, so a reference typed only as
	 * IBelrolinQuoteMessage needs a cast before it can be passed here.
	 */
	void copyInto(BelrolinQuoteMessage target);
}
