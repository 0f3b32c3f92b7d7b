/*
 * Holds the product details from a barcode lookup: picture, title, off-line price, and the lowest
 * on-line price with its title. These are filled either by the setters or lazily from the card
 * list inherited from BarcodeResult. Each getter whose field is still empty runs parseCards, which
 * walks the cards and copies values by card number, so the first such read fills every field at
 * once. Prices are kept as strings and parsed to float only when read, and hasAnyPrice treats a
 * parse failure as no price.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.util.List;

public class ProductInfo extends BarcodeResult {

    private static final long serialVersionUID = -972301950771611348L;
    private String pic;
    private String title;
    private String offLinePrice;
    private String onLinePrice;
    private String onLineTitle;

    public ProductInfo() {
    }

    public String getPic() {
        if (TextUtils.isEmpty(this.pic)) {
            parseCards();
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            parseCards();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(getKeyword());
    }

    /**
     * Each price read may throw, and a failure leaves its value at -1. The result is true only if
     * at least one price parses to a number above zero: off-line "0" with on-line "12.5" gives
     * true.
     */
    public boolean hasAnyPrice() {
        float point = -1;
        try {
            point = getOffLinePrice();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        float point2 = -1;
        try {
            point2 = getOnLinePrice();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return (point > 0 || point2 > 0);
    }

    /**
     * If the field is still empty after parseCards, or holds text that is not a number, the call
     * ends in an exception rather than a default value.
     */
    public float getOffLinePrice() throws Exception {
        if (TextUtils.isEmpty(this.offLinePrice)) {
            parseCards();
        }
        try {
            return Float.parseFloat(offLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        throw new Exception("NoOffLinePrice");
    }

    public void setOffLinePrice(String offLinePrice) {
        this.offLinePrice = offLinePrice;
    }

    public float getOnLinePrice() throws Exception {
        if (TextUtils.isEmpty(this.onLinePrice)) {
            parseCards();
        }
        try {
            return Float.parseFloat(onLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        throw new Exception("NoOnLinePrice");
    }

    public void setOnLinePrice(String onLinePrice) {
        this.onLinePrice = onLinePrice;
    }

    public String getOnLineTitle() {
        if (TextUtils.isEmpty(this.onLineTitle)) {
            parseCards();
        }
        return onLineTitle;
    }

    public void setOnLineTitle(String onLineTitle) {
        this.onLineTitle = onLineTitle;
    }

    /**
     * 解析Card
     */
    public void parseCards() {
        List<BaseCard> cardList = getCardList();
        if (cardList != null && cardList.size() > 0) {
            for (BaseCard card : cardList) {
                // A card number that does not parse stays 0 and falls to default, so that card is
                // skipped.
                int cardNo = 0;
                try {
                    cardNo = Integer.parseInt(card.getCardNo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Card 1 is cast to ProductCard, and cards 4, 7, 8 and 9 to PriceCard, so a card
                // with one of these numbers but another class fails the cast. Values from later
                // cards overwrite earlier ones, including values set through the setters.
                switch (cardNo) {
                    case 1:
                        ProductCard productCard = (ProductCard) card;
                        setTitle(productCard.getTitle());
                        setPic(productCard.getPic());
                        break;
                    case 4:
                        PriceCard priceCard = ((PriceCard) card);
                        // Only the first auction's price is kept. An empty list leaves the
                        // off-line price unset.
                        if (!priceCard.getAuctionList().isEmpty()) {
                            setOffLinePrice(priceCard.getAuctionList().get(0).getPrice());
                        }
                        break;
                    case 7:
                    case 8:
                    case 9:

                        // Cards 7, 8 and 9 all feed the on-line price and title from whichever
                        // auction is flagged lowest.
                        List<Auction> auctionList = ((PriceCard) card).getAuctionList();
                        setLowest(auctionList);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 获取最低的价格和对应商品标题
     *
     * @param auctionList
     */
    private void setLowest(List<Auction> auctionList) {
        if (auctionList != null && auctionList.size() > 0) {
            // Every auction flagged "1" overwrites the previous one, so the last flagged entry
            // wins. Flags ["0", "1" at 9.9, "1" at 8.5] leave the on-line price as "8.5". If none
            // is flagged, nothing is set.
            for (Auction auction : auctionList) {
                if ("1".equals(auction.getLowest())) {
                    setOnLinePrice(auction.getPrice());
                    setOnLineTitle(auction.getTitle());
                }
            }
        }
    }
}
