<!DOCTYPE html><html><head><meta charset="utf-8"><title>ই-পেপার malda</title></head><body>
<div class="tab-content"><div id="tab1"><a href="epaper/malda-p1.pdf">Page 1</a></div></div>
<div class="tab-content"><div id="tab2"><a href="epaper/malda-p2.pdf">Page 2</a></div></div>
</body></html>
