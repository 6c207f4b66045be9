/*
 * Empty marker type that INetListenner callbacks receive; HttpResultNew implements it.
 */
package baselibrary.karision.com.baselibrary.model;

public interface IBaseModel {
}
