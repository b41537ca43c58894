// The pages talk to the app through pawifi:// addresses (CommonWebViewClient); the app answers by
// calling the named callback with one string. Calls are queued so that none is lost.
var pawifiQueue = [];
function pawifi(method, callback, param) {
  var url = 'pawifi://method=' + method;
  if (callback) url += '&callback=' + callback;
  if (param !== undefined) url += '&param=' + encodeURIComponent(typeof param === 'string' ? param : JSON.stringify(param));
  pawifiQueue.push(url);
  if (pawifiQueue.length === 1) setTimeout(pawifiNext, 0);
}
function pawifiNext() {
  if (!pawifiQueue.length) return;
  location.href = pawifiQueue[0];
  setTimeout(function () { pawifiQueue.shift(); pawifiNext(); }, 50);
}
function pageInfo() {
  pawifi('setPageInfo', '', {list: {title: 'Wi-Fi', url: 'list.html'},
    connect: {title: 'Connect', url: 'connect.html'}, login: {title: 'Log in', url: 'login.html'}});
}
