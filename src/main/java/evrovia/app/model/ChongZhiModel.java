/*
 * Mutable pair of strings, jifen and money. It has setters because instances are filled in code
 * rather than parsed.
 */
package evrovia.app.model;

/** One top-up option, built locally by WealthCenterActivity. */
public class ChongZhiModel {

    private String jifen;
    private String money;

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
