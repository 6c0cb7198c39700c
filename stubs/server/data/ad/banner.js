document.write('<a href="http://127.0.0.1:8642/media/ad-banner.png"><img src="http://127.0.0.1:8642/media/ad-banner.png" width="320" height="50" alt="Ad"/></a>');
